/*
 * Reports whether Firebase can be used, by checking an on/off flag resource and then a fixed set
 * of configuration string resources. isAvailable handles a null context and the flag, and
 * delegates the per-value checks to isConfigAvailable. The class also exposes two fixed version
 * strings.
 */
package com.dalvevo.third.firebase;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

public class FireManager {

    private static final String TAG = FireManager.class.getSimpleName();

    /**
     * 第三方平台版本号
     */
    private static final String VERSION = "3.0.7";
    /**
     * firebase sdk 开发版本号
     */
    private static final String SDK_VERSION = "21.0.0";

    /**
     * 判断当前机器firebase 服务是否可用
     * @param context 上下文
     * @return true 可用 false 不可用
     */
    public static boolean isAvailable(Context context) {
        if (context == null) {
            LogUtil.w(TAG, "isAvailable : context == null");
            return false;
        } else {
            // When this flag is false, none of the Firebase config values are read.
            boolean isAvailable = ResourceUtil.getBoolByName(context, "e_config_firebase_available");
            if (isAvailable) {
                return isConfigAvailable(context);
            } else {
                return false;
            }
        }
    }

    /**
     * Checks the eight names in array order and stops at the first value that is empty or the text
     * "null" in any case, logging that name. It returns true only when every value passes, so one
     * missing value, such as "project_id", is enough to disable Firebase.
     */
    private static boolean isConfigAvailable(Context context) {
        String[] names = new String[] { "default_web_client_id", "firebase_database_url", "gcm_defaultSenderId", "google_api_key", "google_app_id", "google_crash_reporting_api_key", "google_storage_bucket", "project_id" };

        for (String name : names) {
            String str = ResourceUtil.getStringByName(context, name);
            if (TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str)) {
                LogUtil.w(TAG, "firebase config is not available : " + name);
                return false;
            }
        }

        return true;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
    public static String getVersion() {
        return VERSION;
    }
}
