package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;

/**
 * Changing a password, or setting a new one with a code sent to the bound phone or email.
 */
public interface PasswordContract {

    interface View extends BaseView {
        /**
         * Adds one success callback, with its message, to BaseView.
         */
        void passwordChanged(String message);
    }
}
