// Stand-in for the Honor vendor module's callbacks (com.dalvevo.third.honor).
package com.dalvevo.third.honor;

import java.util.List;

public interface HonorCallback {

    interface LoginCallback {
        void onSuccess(HonorUser user);

        void onFailure(String msg);
    }

    interface PurchaseCallback {
        void onSuccess(List<HonorPurchase> purchases);

        void onFailure(String msg);
    }

    interface ConsumeCallback {
        void onResult(boolean result);
    }

    interface SkuCallback {
        void onResult(List<HonorProductInfo> productInfos);

        void onFailure(String msg);
    }
}
