/*
 * Decides from resources whether AppsFlyer is enabled, and exposes the wrapper's version string.
 */
package com.dalvevo.third.appsflyer;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

public class AppsflyerManager {
    private static final String TAG = AppsflyerManager.class.getSimpleName();
    private static final String VERSION = "1.0.1";
    private static final String VERSION_APPSFLYER = "6.10.2";

    public static boolean isAvailable(Context context) {
        if (context == null) {
            LogUtil.w(TAG, "isAvailable : context == null");
            return false;
        }

        // is_available
        boolean isAvailable = ResourceUtil.getBoolByName(context, "e_config_appsflyer_available");
        // A true flag is overridden when the app key is empty or the literal "null" in any letter
        // case. This is the same key AppsflyerApi.init passes to the SDK; for example, flag true
        // and key "null" gives false.
        if (isAvailable) {
            // app_key
            String appKey = ResourceUtil.getStringByName(context, "e_config_appsflyer_app_key");
            if (TextUtils.isEmpty(appKey) || "null".equalsIgnoreCase(appKey)) {
                // invalid
                isAvailable = false;
            }
        }

        return isAvailable;
    }

    public static String getVersion() {
        return VERSION;
    }

}
