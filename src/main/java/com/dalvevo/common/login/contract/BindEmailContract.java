/*
 * View side of email binding, with separate callbacks for a new binding and for an address that is
 * already bound.
 */
package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;

public interface BindEmailContract {

    interface View extends BaseView {
        void emailBindSucceed(String message);

        /**
         * The email is already bound.
         */
        void emailBinded(String message);
    }
}
