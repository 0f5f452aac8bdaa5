/*
 * View callback a presenter calls with a message when activation succeeds.
 */
package com.dalvevo.common.login.contract;

import com.dalvevo.common.base.BaseView;

public interface ActivationContract {

    interface View extends BaseView {
        void activationSucceed(String message);
    }
}
