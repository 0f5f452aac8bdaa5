/*
 * Reports whether Facebook support is switched on and configured for this app, by reading a
 * boolean flag and two string values from the app's resources by name. The class also exposes two
 * fixed version strings.
 */
package com.dalvevo.third.facebook;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

public class FbManager {
    private static final String TAG = FbManager.class.getSimpleName();
    /**
     * 第三方平台版本号
     */
    private static final String VERSION = "3.1.2";
    /**
     * facebook sdk 开发版本号
     */
    private static final String SDK_VERSION = "13.2.0";

    /**
     * 判断当前机器Facebook 服务是否可用
     * @param context 上下文
     * @return true 可用 false 不可用
     */
    public static boolean isAvailable(Context context) {
        // A null context is logged and treated as unavailable, so no resources are read.
        if (context == null) {
            LogUtil.w(TAG, "isAvailable : context == null");
            return false;
        } else {
            // The id and the client token are only read when this flag is on; a false flag returns
            // false straight away.
            boolean isAvailable = ResourceUtil.getBoolByName(context, "e_config_facebook_available");
            if (isAvailable) {
                String facebookId = ResourceUtil.getStringByName(context, "e_config_facebook_id");
                String facebookToken = ResourceUtil.getStringByName(context, "e_config_facebook_client_token");
                // Both values must be non-empty and must not be the literal text "null" in any
                // case. For example, an id of "NULL" gives false even when the flag is true.
                return !TextUtils.isEmpty(facebookId) && !"null".equalsIgnoreCase(facebookId)
                        && !TextUtils.isEmpty(facebookToken) && !"null".equalsIgnoreCase(facebookToken);
            } else {
                return false;
            }
        }
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
    public static String getVersion() {
        return VERSION;
    }

}
