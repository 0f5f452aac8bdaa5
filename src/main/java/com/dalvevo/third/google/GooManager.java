/*
 * Reports whether Google Play services can be used on this device, through GoogleApiAvailability,
 * and exposes two fixed version strings.
 */
package com.dalvevo.third.google;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class GooManager {

    /**
     * 第三方平台版本号
     */
    private static final String VERSION = "3.0.7";
    /**
     * google sdk 开发版本号
     */
    private static final String SDK_VERSION = "18.1.0";

    /**
     * 判断当前机器Google 服务是否可用
     * @param context 上下文
     * @return true 可用 false 不可用
     */
    public static boolean isAvailable(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        // Any status other than SUCCESS counts as unavailable, for example services that are
        // missing, need an update or are disabled.
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        //是否可用
        return result == ConnectionResult.SUCCESS;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getVersion() {
        return VERSION;
    }
}
