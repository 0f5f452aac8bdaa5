package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;

/**
 * Binding a third-party account to the current (or guest) account.
 */
public interface ThirdBindContract {

    interface View extends BaseView {
        /**
         * platform tells the view which third-party account was bound.
         */
        void thirdBindSucceed(String platform, String message);
    }
}
