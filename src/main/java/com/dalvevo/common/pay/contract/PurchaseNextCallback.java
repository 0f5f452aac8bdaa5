package com.dalvevo.common.pay.contract;

/**
 * What the payment-channel screen reports: the web pay ended (success or failure), or a native
 * channel was chosen and the caller goes on with it.
 */
public interface PurchaseNextCallback {

    void onSuccess();

    void onFail();

    /**
     * channel names the native channel chosen. The web pay has ended only on onSuccess or onFail.
     */
    void onNext(String channel);
}
