/*
 * Listener types for a billing client: connection state, product list results, purchase results,
 * and a consume result. Purchase failures carry a code and a message. The consume result hands
 * back a purchase token.
 */
package com.dalvevo.third.billing;

import java.util.List;

/**
 * Callbacks of {@link BillingApi}.
 */
public interface BillingCallback {

    interface Connection {
        void connected();

        void disConnection(String message);
    }

    interface SkuListener {
        void result(List<Sku> skuList);

        void fail(String msg);
    }

    interface PurListener {
        void result(List<Pur> purList);

        void fail(String code, String msg);
    }

    interface ConsumeListener {
        void result(String purchaseToken);
    }
}
