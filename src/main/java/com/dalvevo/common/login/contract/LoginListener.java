package com.dalvevo.common.login.contract;

import com.dalvevo.common.login.bean.LoginResultBean;

/**
 * Result of {@code TwEntrance.login} and {@code TwEntrance.openScan}.
 */
public interface LoginListener {

    void onLoginSucceed(LoginResultBean result);

    /**
     * The player left the login screen with Back.
     */
    void onLoginCancel();

    /**
     * Distinct from onLoginCancel: leaving with Back is not a failure.
     */
    void onLoginFailed(String message);
}
