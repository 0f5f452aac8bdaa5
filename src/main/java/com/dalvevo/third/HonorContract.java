/*
 * Callbacks for Honor login, purchase lists, consumption and product queries. All but
 * ConsumeCallback have a separate failure method carrying a text message. ConsumeCallback reports
 * only a boolean.
 */
package com.dalvevo.third;

import com.dalvevo.third.bean.HonorProductInfo;
import com.dalvevo.third.bean.HonorPurchase;
import com.dalvevo.third.bean.HonorUser;

import java.util.List;

/**
 * Callbacks of {@link HonorProxy}.
 */
public interface HonorContract {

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
