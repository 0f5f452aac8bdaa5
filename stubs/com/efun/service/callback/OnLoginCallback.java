// Stand-in for the channel SDK (com.efun), a thin adapter onto com.dalvevo.tw.TwEntrance (DESIGN.md §4):
// the login result callback.
package com.efun.service.callback;

import com.efun.service.login.entity.LoginResultEntity;

public interface OnLoginCallback {
    void onSuccess(LoginResultEntity result);

    void onBackPressed();
}
