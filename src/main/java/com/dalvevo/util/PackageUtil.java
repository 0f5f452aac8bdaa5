/*
 * Reads this app's package name, version code and label from the Context and its PackageManager.
 */
package com.dalvevo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class PackageUtil {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The app's versionCode as a String ("" when unknown).
     */
    public static String getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From API 28, getLongVersionCode also carries versionCodeMajor in its upper 32 bits.
            // Older releases only have the int versionCode.
            long code = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
            return String.valueOf(code);
        } catch (PackageManager.NameNotFoundException e) {
            // The app queries its own package, so this branch is only reached if the lookup fails;
            // it then returns the "" noted above.
            return "";
        }
    }

    /**
     * The app's label, the name shown under its icon.
     */
    public static String getLabel(Context context) {
        // loadLabel returns a CharSequence, which may be styled, and String.valueOf turns it into
        // plain text.
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
