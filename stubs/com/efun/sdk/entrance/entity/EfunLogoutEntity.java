// Stand-in for the channel SDK (com.efun), a thin adapter onto com.dalvevo.tw.TwEntrance (DESIGN.md §4):
// the logout request, whose callback hears when the logout is done.
package com.efun.sdk.entrance.entity;

public class EfunLogoutEntity {
    public interface LogoutCallback {
        void onLogout();
    }

    private final LogoutCallback callback;

    public EfunLogoutEntity(LogoutCallback callback) {
        this.callback = callback;
    }

    public LogoutCallback getCallback() {
        return callback;
    }
}
