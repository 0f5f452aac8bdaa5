package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;

public interface BindPhoneContract {

    /**
     * Four outcomes beyond BaseView; only verifySucceed carries no message text.
     */
    interface View extends BaseView {
        /**
         * This account already has a phone bound.
         */
        void phoneBound(String message);

        void verifySucceed();

        /**
         * The phone is bound to another account.
         */
        void otherAccountBound(String message);

        void phoneBindSucceed(String message);
    }
}
