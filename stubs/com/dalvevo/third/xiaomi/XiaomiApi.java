// Stand-in for the Xiaomi vendor module's billing API (com.dalvevo.third.xiaomi); the Xiaomi
// billing service is not available here, so it answers unpaid: nothing is owned, a product query
// fails, a launched purchase fails and a consume finds nothing to consume.
package com.dalvevo.third.xiaomi;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class XiaomiApi {

    /** The billing client's response code for an unavailable billing service. */
    private static final String BILLING_UNAVAILABLE = "3";
    private static final String UNAVAILABLE_MSG = "Xiaomi billing service is not available";

    public static void querySkuDetails(Context context, List<String> skuIds, XiaomiCallback.SkuListener listener) {
        listener.fail(UNAVAILABLE_MSG);
    }

    public static void queryPurchases(Context context, XiaomiCallback.PurListener listener) {
        listener.result(new ArrayList<Pur>());
    }

    public static void launchBilling(Activity activity, String sku, String type, String outTradeNo, XiaomiCallback.PurListener listener) {
        listener.fail(BILLING_UNAVAILABLE, UNAVAILABLE_MSG + ": " + sku + " not paid");
    }

    public static void consume(Context context, Pur pur, XiaomiCallback.ConsumeListener listener) {
        listener.result("consume failed: " + pur.getPurchaseToken() + " is not owned");
    }

    /**
     * The stand-in holds no connection, so there is nothing to close.
     */
    public static void endConnection() {
    }
}
