/*
 * Thin static wrapper around the AppsFlyer SDK singleton. init registers a deep-link listener,
 * initialises the SDK with the dev key read from the e_config_appsflyer_app_key resource, attaches
 * the device UUID as extra data, and then starts tracking. The other methods forward events,
 * revenue, a push token or the UID request through the same AppsFlyerLib instance. Event callbacks
 * only log success or failure, so callers get no result back.
 */
package com.dalvevo.third.appsflyer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

import java.util.HashMap;

public class AppsflyerApi {
    private static final String TAG = AppsflyerApi.class.getSimpleName();

    public static void init(Context context) {
        LogUtil.i(TAG, "init");

        // The listener is registered and the additional data set before start(context) at the end
        // of init, so both are configured when tracking begins.
        AppsFlyerLib.getInstance().subscribeForDeepLink(new DeepLinkListener() {
            @Override
            public void onDeepLinking(final DeepLinkResult deepLinkResult) {
                DeepLinkResult.Status dlStatus = deepLinkResult.getStatus();
                // Only a FOUND result continues to the payload log. NOT_FOUND logs and returns,
                // and any other status is treated as an error and also returns.
                if (dlStatus == DeepLinkResult.Status.FOUND) {
                    LogUtil.d(TAG, "Deep link found");
                } else if (dlStatus == DeepLinkResult.Status.NOT_FOUND) {
                    LogUtil.d(TAG, "Deep link not found");
                    return;
                } else {
                    // dlStatus == DeepLinkResult.Status.ERROR
                    DeepLinkResult.Error dlError = deepLinkResult.getError();
                    LogUtil.d(TAG, "There was an error getting Deep Link data: " + dlError.toString());
                    return;
                }

                DeepLink deepLinkObj = deepLinkResult.getDeepLink();

                // If getDeepLink returns null, toString throws NullPointerException, and this
                // catch turns it into the "came back null" log line.
                try {
                    LogUtil.d(TAG, "The DeepLink data is: " + deepLinkObj.toString());
                } catch (Exception e) {
                    LogUtil.d(TAG, "DeepLink data came back null");
                }
            }
        });

        // 填写您的应用程序的开发者密钥。这对于分析至关重要。
        String afDevKey = ResourceUtil.getStringByName(context, "e_config_appsflyer_app_key");
        // The second argument is null, so no conversion listener is passed to init. The key comes
        // from the same resource that AppsflyerManager.isAvailable validates.
        AppsFlyerLib.getInstance().init(afDevKey, null, context);
        // additional data
        HashMap<String, Object> eventData = new HashMap<>();
        // 允许匿名关联服务器与AF ID
        // eid
        String eid = DeviceUtil.getUUID(context);
        // The device UUID from DeviceUtil is attached under the key "eid" through
        // setAdditionalData.
        eventData.put("eid", eid);
        AppsFlyerLib.getInstance().setAdditionalData(eventData);
        AppsFlyerLib.getInstance().start(context);
    }

    /**
     * 上报事件
     *
     * @param context    上下文
     * @param eventToken 事件标记
     * @param bundle     事件参数
     */
    public static void trackEvent(Context context, final String eventToken, Bundle bundle) {
        LogUtil.i(TAG, "trackEvent");

        if (context == null) {
            LogUtil.w(TAG, "trackEvent: context is null");
            return;
        }

        // A null context or an empty token ends the call with only a warning, and no event is
        // sent.
        if (TextUtils.isEmpty(eventToken)) {
            LogUtil.w(TAG, "trackEvent: eventName is empty !");
            return;
        }

        // parse
        HashMap<String, Object> afData = new HashMap<>();
        // Bundle entries are copied as raw objects into the event map. A null or empty bundle
        // still sends the event, with an empty map.
        if (bundle != null && bundle.size() > 0) {
            // parse
            for (String key : bundle.keySet()) {
                afData.put(key, bundle.get(key));
            }
        }

        // 事件跟踪
        AppsFlyerLib.getInstance().logEvent(context, eventToken, afData, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                LogUtil.d("Event " + eventToken + " sent successfully");
            }

            @Override
            public void onError(int errCode, String errDesc) {
                LogUtil.d("Event " + eventToken + " failed to be sent." +
                        "Error code: " + errCode + "," +
                        "Error description: " + errDesc);
            }
        });
    }

    /**
     * 上报收入事件
     *
     * @param context   上下文
     * @param eventName 事件标记
     * @param revenue   商品价格
     * @param currency  币种
     */
    public static void trackRevenueEvent(Context context, final String eventName, final double revenue, String currency) {
        LogUtil.i(TAG, "trackRevenueEvent");

        if (TextUtils.isEmpty(eventName)) {
            LogUtil.w(TAG, "trackRevenueEvent: eventName is empty !");
            return;
        }

        // A missing currency defaults to USD. For example, revenue 0.99 with a null currency is
        // sent as af_currency "USD" and af_revenue 0.99.
        if (TextUtils.isEmpty(currency)) {
            LogUtil.w(TAG, "trackRevenueEvent: currency is empty !");
            currency = "USD";
        }

        HashMap<String, Object> afData = new HashMap<>();
        afData.put("af_currency", currency);
        afData.put("af_revenue", revenue);

        // 事件跟踪
        AppsFlyerLib.getInstance().logEvent(context, eventName, afData, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                LogUtil.d("Event " + eventName + " sent successfully");
            }

            @Override
            public void onError(int errCode, String errDesc) {
                LogUtil.d("Event " + eventName + " failed to be sent." +
                        "Error code: " + errCode + "," +
                        "Error description: " + errDesc);
            }
        });
    }

    /**
     * 设置推送token，用于推送
     *
     * @param context 上下文
     * @param token   token
     */
    public static void setPushToken(Context context, String token) {
        LogUtil.i(TAG, "setPushToken");

        if (context == null) {
            LogUtil.w(TAG, "setPushToken: context is null !");
            return;
        }

        // Empty or null tokens are dropped with a warning before they reach the SDK's uninstall
        // token update.
        if (TextUtils.isEmpty(token)) {
            LogUtil.w(TAG, "setPushToken: token is empty !");
            return;
        }

        AppsFlyerLib.getInstance().updateServerUninstallToken(context, token);
    }

    /**
     * 获取AppsflyerId
     *
     * @param context 上下文
     * @return afId
     */
    public static String getAppsflyerId(Context context) {
        // Returns whatever UID the shared AppsFlyerLib instance reports for this context.
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

}
