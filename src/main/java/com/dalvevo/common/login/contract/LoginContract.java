package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.login.bean.LoginResultBean;

/**
 * Account login, register, image captcha and restore of a cancelled account.
 */
public interface LoginContract {

    /**
     * ThirdLoginContract.View extends this, so every method added here must also be implemented by
     * third-party login views.
     */
    interface View extends BaseView {
        void loginSucceed(LoginResultBean resultBean);

        void loginFailed(String message);

        void showCaptcha();

        /**
         * Raw image bytes; EsdkHttp returns a body unparsed when asked for byte[].
         */
        void loadCaptcha(byte[] captchaImage);

        void showBehavior(String url);

        void onAnnouncement(String message);

        /**
         * The account is waiting for deletion: (code, message, undoCancelToken).
         */
        void accountCancel(String code, String message, String undoCancelToken);

        void undoCancelSucceed(String message);

        void undoCancelFailed(String message);

        void onPasswordWrong(String message);

        void onAccountBlocked(String message);
    }
}
