// Stand-in for the Kakao vendor module's manager (com.dalvevo.third.kakao); the Kakao SDK is not available here.
package com.dalvevo.third.kakao;

import android.content.Context;

public class KakaoManager {

    private static final String VERSION = "1.0.0";
    private static final String SDK_VERSION = "stand-in";

    public static String getVersion() {
        return VERSION;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * The stand-in needs nothing from the device, so it is usable wherever there is a context.
     */
    public static boolean isAvailable(Context context) {
        return context != null;
    }
}
