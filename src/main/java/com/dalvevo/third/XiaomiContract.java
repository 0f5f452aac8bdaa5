/*
 * Callbacks for Xiaomi product queries, purchases and consumption. Purchase failures carry a code
 * beside the message, and product failures only a message. Consumption reports one string with no
 * separate failure method.
 */
package com.dalvevo.third;

import com.dalvevo.third.bean.XiaomiPurchase;
import com.dalvevo.third.bean.XiaomiSkuDetails;

import java.util.List;

/**
 * Callbacks of {@link XiaomiProxy}.
 */
public interface XiaomiContract {

    interface SkuCallback {
        void result(List<XiaomiSkuDetails> skuDetails);

        void fail(String msg);
    }

    interface PurchaseCallback {
        void result(List<XiaomiPurchase> purchases);

        void fail(String code, String msg);
    }

    interface ConsumeCallback {
        void result(String msg);
    }
}
