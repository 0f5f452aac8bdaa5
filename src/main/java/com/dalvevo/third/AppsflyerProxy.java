/*
 * Gives the app one static entry point to the Appsflyer SDK. It checks the SDK once, keeps the
 * result in a shared status, and passes tracking, push-token and id calls to AppsflyerApi only
 * while that status is OPEN. init runs the check and, if it passes, starts the SDK. It then always
 * asks Firebase for a push token, and a successful reply goes through setPushToken, which checks
 * availability again. isAvailable calls init only while the status is still NULL, so the first
 * call with a non-null context settles the status for later calls; calling init directly checks
 * again.
 */
package com.dalvevo.third;

import android.content.Context;
import android.os.Bundle;

import com.dalvevo.third.appsflyer.AppsflyerApi;
import com.dalvevo.third.appsflyer.AppsflyerManager;
import com.dalvevo.util.LogUtil;

public class AppsflyerProxy {

    private static final String TAG = AppsflyerProxy.class.getSimpleName();
    private static final String SDK_INVALID_MSG = "Appsflyer SDK is not available";

    /**
     * Cached SDK state: NULL means not checked yet, OPEN means usable, CLOSE means unusable. It is
     * written only by init.
     */
    private static Status mAppsflyerStatus = Status.NULL;

    /**
     * 初始化并校验SDK是否可用
     *
     * @param context 安卓上下文参数
     * @return SDK是否可用（包含：初始化、类存在以及版本兼容）
     */
    public static boolean isAvailable(Context context) {
        LogUtil.i(TAG, "isAvailable: Called!");
        if (context == null) {
            LogUtil.w(TAG, "isAvailable: context is null");
            return false;
        }
        // The check runs only on the first call; after that the cached OPEN or CLOSE answers at
        // once.
        if (Status.NULL.equals(mAppsflyerStatus)) {
            init(context);
        }
        if (Status.OPEN.equals(mAppsflyerStatus)) {
            return true;
        } else {
            return false;
        }
    }

    public static void init(Context context) {
        LogUtil.i(TAG, "init");
        // If the check throws, this stays false, so AppsflyerApi.init is skipped below.
        boolean checkResult = false;
        try {
            LogUtil.d(TAG, "version: " + AppsflyerManager.getVersion());
            checkResult = AppsflyerManager.isAvailable(context);
            if (checkResult) {
                mAppsflyerStatus = Status.OPEN;
            } else {
                mAppsflyerStatus = Status.CLOSE;
            }
        } catch (NoClassDefFoundError error) {
            LogUtil.e(TAG, "init: NoClassDefFoundError " + error.getMessage());
        } catch (Exception e) {
            LogUtil.e(TAG, "init: Exception", e);
        } finally {
            // After a check that throws, the status becomes CLOSE instead of staying NULL, so
            // isAvailable does not run init again on every call.
            if (Status.NULL.equals(mAppsflyerStatus)) {
                mAppsflyerStatus = Status.CLOSE;
            }
        }
        LogUtil.d(TAG, "mAppsflyerStatus: " + mAppsflyerStatus);

        if (checkResult) {
            AppsflyerApi.init(context);
        } else {
            LogUtil.w(TAG, "init: " + SDK_INVALID_MSG);
        }
        // The token is requested even when the SDK is CLOSE; setPushToken then only logs a
        // warning.
        FirebaseProxy.getToken(context, new FirebaseContract.TokenCallback() {
            @Override
            public void onSuccess(String token) {
                setPushToken(context, token);
            }

            @Override
            public void onFail(String msg) {
                LogUtil.w(TAG, "get push token fail: " + msg);
            }
        });
    }

    public static void trackEvent(Context context, String eventToken) {
        LogUtil.i(TAG, "trackEvent: Called!");
        trackEvent(context, eventToken, null);
    }

    public static void trackEvent(Context context, String eventToken, Bundle data) {
        LogUtil.i(TAG, "trackEvent");
        LogUtil.d(TAG, "trackEvent eventToken : " + eventToken);
        if (isAvailable(context)) {
            AppsflyerApi.trackEvent(context, eventToken, data);
        } else {
            LogUtil.w(TAG, "trackEvent: " + SDK_INVALID_MSG);
        }
    }

    public static void trackRevenueEvent(Context context, String eventToken, String revenue, String currency) {
        LogUtil.i(TAG, "trackRevenueEvent");
        LogUtil.d(TAG, "trackRevenueEvent eventToken : " + eventToken);
        if (isAvailable(context)) {
            try {
                // The revenue string is parsed here, for example "9.99" becomes 9.99. A
                // non-numeric or null string throws, the catch logs it, and the event is dropped.
                AppsflyerApi.trackRevenueEvent(context, eventToken, Double.parseDouble(revenue), currency);
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage(), e);
            }
        } else {
            LogUtil.w(TAG, "trackRevenueEvent: " + SDK_INVALID_MSG);
        }
    }

    public static void setPushToken(Context context, String token) {
        LogUtil.i(TAG, "setPushToken");
        if (isAvailable(context)) {
            AppsflyerApi.setPushToken(context, token);
        } else {
            LogUtil.w(TAG, "setPushToken: " + SDK_INVALID_MSG);
        }
    }

    public static String getAppsflyerId(Context context) {
        LogUtil.i(TAG, "getAppsflyerId: Called!");
        if (isAvailable(context)) {
            return AppsflyerApi.getAppsflyerId(context);
        } else {
            LogUtil.w(TAG, "getAppsflyerId: " + SDK_INVALID_MSG);
            // An unavailable SDK gives an empty string, not null.
            return "";
        }
    }
}
