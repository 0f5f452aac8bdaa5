package com.dalvevo.common.pay.contract;

/**
 * The result of one pay, reported to the game.
 */
public interface PayCallBack {

    /**
     * Success carries no data. Failure carries only a message text.
     */
    void onPaySuccess();

    void onPayFailure(String message);
}
