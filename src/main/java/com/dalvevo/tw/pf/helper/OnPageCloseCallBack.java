package com.dalvevo.tw.pf.helper;

/**
 * Told when the page opened by {@code TwEntrance.startPersonPage} is closed.
 */
public interface OnPageCloseCallBack {
    /**
     * Takes no arguments. Only the closing is reported, with no result from the page.
     */
    void onClose();
}
