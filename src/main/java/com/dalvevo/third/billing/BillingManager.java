/*
 * Reports whether billing can be used by checking that the Google Play Store app package is
 * installed, and exposes two fixed version strings.
 */
package com.dalvevo.third.billing;

import android.content.Context;
import android.util.Log;

import com.dalvevo.util.DeviceUtil;

public class BillingManager {

    private static final String VERSION = "2.0.8";
    private static final String SDK_VERSION = "5.2.1";

    public static boolean isAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // A null context returns false without logging; a missing package logs a warning and also
        // returns false.
        boolean isInstall = DeviceUtil.isAppInstall(context, "com.android.vending");
        if (!isInstall) {
            Log.w("billing", "google play app (com.android.vending) is not install!");
        }
        return isInstall;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getVersion() {
        return VERSION;
    }

}
