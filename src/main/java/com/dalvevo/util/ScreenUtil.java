/*
 * Gives the screen width and height in pixels, taken from the display metrics of the context's
 * resources.
 */
package com.dalvevo.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    private static DisplayMetrics getMetrics(Context context) {
        // Both getters read this object fresh on every call, so after a configuration change they
        // report the values the resources then hold.
        return context.getResources().getDisplayMetrics();
    }
}
