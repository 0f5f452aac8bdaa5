// Stand-in for the Honor vendor module's manager (com.dalvevo.third.honor); the Honor SDK is not available here.
package com.dalvevo.third.honor;

import android.content.Context;

public class HonorManager {

    private static final String VERSION = "1.0.0";

    public static String getVersion() {
        return VERSION;
    }

    /**
     * The stand-in needs nothing from the device, so it is usable wherever there is a context.
     */
    public static boolean isAvailable(Context context) {
        return context != null;
    }
}
