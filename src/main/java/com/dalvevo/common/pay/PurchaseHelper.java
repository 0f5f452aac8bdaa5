/*
 * Builds a parameter map for each of two pay-backend requests and posts it with EsdkHttp to the
 * domain that DomainHelper.PAY names. The answer is parsed into the matching result class and
 * handed to the caller's callback unchecked. The gift request sends every value exactly as passed.
 * The channel request reads the user, login sign, login time, server and role from a UserRoleBean,
 * and the product, amount and currency from a PayEntity.
 */
package com.dalvevo.common.pay;

import android.app.Activity;

import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.common.http.EsdkHttp;
import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.pay.bean.ChannelMenusResult;
import com.dalvevo.common.pay.bean.GiftRecommendResult;
import com.dalvevo.common.pay.bean.PayEntity;
import com.dalvevo.util.ConfigUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests of the pay backend: the payment channels of a pay and the gift recommendation.
 */
public class PurchaseHelper {

    /**
     * These named callback types fix the result class of each request, so callers need not spell
     * out the generic EsdkHttp.Callback.
     */
    public interface GiftRecommendCallback extends EsdkHttp.Callback<GiftRecommendResult> {
    }

    public interface ChannelMenusCallback extends EsdkHttp.Callback<ChannelMenusResult> {
    }

    /**
     * sign and timestamp are sent as given, and the method neither computes nor checks them. A
     * null argument is put into the map as null.
     */
    public static void getGiftRecommend(Activity activity, String pointArea, String userId, String sign,
                                        String timestamp, String serverCode, String roleId, String roleLevel,
                                        final GiftRecommendCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("gameCode", ConfigUtil.getGameCode(activity));
        params.put("pointArea", pointArea);
        params.put("userId", userId);
        params.put("sign", sign);
        params.put("timestamp", timestamp);
        params.put("serverCode", serverCode);
        params.put("roleId", roleId);
        params.put("roleLevel", roleLevel);
        EsdkHttp.post(activity, DomainHelper.PAY, "pay/giftRecommend", params, GiftRecommendResult.class, callback);
    }

    /**
     * Both beans must be non-null, because their getters are called directly. The user, sign and
     * time fields come from userRoleBean, so values set on payEntity's own user and login fields
     * do not reach this request.
     */
    public static void getChannelMenus(Activity activity, UserRoleBean userRoleBean, PayEntity payEntity,
                                       final ChannelMenusCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("gameCode", ConfigUtil.getGameCode(activity));
        params.put("language", ConfigUtil.getSdkLanguage(activity));
        params.put("userId", userRoleBean.getUserId());
        params.put("sign", userRoleBean.getLoginSign());
        params.put("timestamp", userRoleBean.getLoginTime());
        params.put("serverCode", userRoleBean.getServerCode());
        params.put("roleId", userRoleBean.getRoleId());
        params.put("productId", payEntity.getProductId());
        params.put("payMoney", payEntity.getPayMoney());
        params.put("payCurrency", payEntity.getPayCurrency());
        EsdkHttp.post(activity, DomainHelper.PAY, "pay/channelMenus", params, ChannelMenusResult.class, callback);
    }
}
