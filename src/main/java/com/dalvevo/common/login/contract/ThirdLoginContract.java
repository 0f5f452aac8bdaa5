package com.dalvevo.common.login.contract;

/**
 * Third-party and guest (device) login; answers with the same callbacks as the account login.
 */
public interface ThirdLoginContract {

    /**
     * Empty on purpose: the callbacks are exactly those of LoginContract.View.
     */
    interface View extends LoginContract.View {
    }
}
