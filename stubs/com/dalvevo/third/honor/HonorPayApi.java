// Stand-in for the Honor vendor module's in-app purchase API (com.dalvevo.third.honor); the Honor
// payment service is not available here, so it answers unpaid: nothing is owned, a purchase fails,
// a product query fails and a consume finds nothing to consume.
package com.dalvevo.third.honor;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class HonorPayApi {

    private static final String UNAVAILABLE = "Honor payment service is not available";

    public static void obtainOwnedPurchases(Activity activity, HonorCallback.PurchaseCallback callback) {
        callback.onSuccess(new ArrayList<HonorPurchase>());
    }

    public static void pay(Activity activity, String productId, String payload, HonorCallback.PurchaseCallback callback) {
        callback.onFailure(UNAVAILABLE + ": " + productId + " not paid");
    }

    public static void consume(Activity activity, String token, HonorCallback.ConsumeCallback callback) {
        callback.onResult(false);
    }

    public static void querySkuDetails(Activity activity, List<String> productIds, HonorCallback.SkuCallback callback) {
        callback.onFailure(UNAVAILABLE);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
