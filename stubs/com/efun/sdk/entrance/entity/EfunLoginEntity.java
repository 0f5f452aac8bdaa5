// Stand-in for the channel SDK (com.efun), a thin adapter onto com.dalvevo.tw.TwEntrance (DESIGN.md §4):
// the login request.
package com.efun.sdk.entrance.entity;

import com.efun.service.callback.OnLoginCallback;

public class EfunLoginEntity {
    private final OnLoginCallback callback;
    private boolean autoLogin;

    public EfunLoginEntity(OnLoginCallback callback) {
        this.callback = callback;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public OnLoginCallback getCallback() {
        return callback;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }
}
