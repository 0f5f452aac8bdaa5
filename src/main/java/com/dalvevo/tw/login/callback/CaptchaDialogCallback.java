/*
 * Receives the typed captcha text, or word that the player cancelled.
 */
package com.dalvevo.tw.login.callback;

public interface CaptchaDialogCallback {

    void onSuccess(String captcha);

    void onCancel();
}
