package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;

/**
 * Sending a verify code by SMS or email.
 */
public interface VerifyCodeContract {

    interface View extends BaseView {
        void sendCodeSuccess(String message);

        /**
         * Same captcha and announcement callbacks as LoginContract.View, without any login result.
         */
        void showBehavior(String url);

        void onAnnouncement(String message);
    }
}
