package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;

/**
 * Binding the current device to the account (new-device verification).
 */
public interface BindContract {

    /**
     * Adds one success callback, with its message, to BaseView.
     */
    interface View extends BaseView {
        void bindSucceed(String message);
    }
}
