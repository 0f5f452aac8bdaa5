/*
 * Reports orientation and screen size in pixels from the context's current resources, so the
 * results change after rotation; getInstance builds a new helper on every call.
 */
package com.dalvevo.tw.login.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen size and orientation used to size dialogs built in code.
 */
public class TwUiHelper {
    private final Context context;

    private TwUiHelper(Context context) {
        this.context = context;
    }

    public static TwUiHelper getInstance(Context context) {
        return new TwUiHelper(context);
    }

    public boolean isPortrait() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public int getPxWidth() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public int getPxHeight() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static boolean isActivityAlive(Activity activity) {
        // A null activity counts as not alive, so one call covers both checks.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
