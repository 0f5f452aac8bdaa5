/*
 * Decides whether Adjust is enabled for this app from a boolean resource and a string resource,
 * and exposes the wrapper's version string.
 */
package com.dalvevo.third.adjust;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

public class AdjustManager {
    private static final String TAG = AdjustManager.class.getSimpleName();
    private static final String VERSION = "2.1.1";
    private static final String VERSION_ADJUST = "4.28.1";

    /**
     * 判断Adjust是否可用
     *
     * @param context context
     * @return 是否可用
     */
    public static boolean isAvailable(Context context) {
        if (context == null) {
            LogUtil.w(TAG, "isAvailable : context == null");
            return false;
        }

        // is_adjust_available
        boolean isAvailable = ResourceUtil.getBoolByName(context, "e_config_adjust_available");
        if (isAvailable) {
            // adjust_token
            String adjustToken = ResourceUtil.getStringByName(context, "e_config_adjust_app_token");
            // Even when the flag is true, an empty token or the literal text "null" in any letter
            // case disables Adjust. For example, flag true with token "NULL" returns false.
            if (TextUtils.isEmpty(adjustToken) || "null".equalsIgnoreCase(adjustToken)) {
                // invalid
                isAvailable = false;
            }
        }

        return isAvailable;
    }


    /**
     * 版本号
     *
     * @return version
     */
    public static String getVersion() {
        return VERSION;
    }

}
