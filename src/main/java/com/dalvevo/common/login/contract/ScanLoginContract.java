package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;
import com.dalvevo.common.login.bean.LoginResultBean;

/**
 * PC login confirmed by scanning the QR code the PC shows.
 */
public interface ScanLoginContract {

    interface View extends BaseView {
        /**
         * Gets the same LoginResultBean the account login answers with.
         */
        void scanLoginSucceed(LoginResultBean result);

        void scanLoginFailed(String message);
    }
}
