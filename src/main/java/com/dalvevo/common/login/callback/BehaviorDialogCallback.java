package com.dalvevo.common.login.callback;

public interface BehaviorDialogCallback {

    /**
     * @param result the verify token the behaviour captcha page hands back
     */
    void onSuccess(String result);

    /**
     * Called when the page reports failure, sends no token, or the dialog is cancelled.
     */
    void onFailed();
}
