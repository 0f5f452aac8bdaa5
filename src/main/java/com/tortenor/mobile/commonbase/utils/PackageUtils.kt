package com.tortenor.mobile.commonbase.utils

import android.content.Context

class PackageUtils {
    companion object {
        /** First install time of this app in milliseconds, as text; null when unknown. */
        @JvmStatic
        fun getAppInstallTime(context: Context): String? {
            return try {
                // Milliseconds since the epoch; the value equals lastUpdateTime until the app is
                // first updated.
                context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime.toString()
            } catch (e: Exception) {
                null
            }
        }

        /** Last update time of this app in milliseconds, as text; null when unknown. */
        @JvmStatic
        fun getAppUpdateTime(context: Context): String? {
            return try {
                // This changes on every update or reinstall of the app.
                context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime.toString()
            } catch (e: Exception) {
                null
            }
        }
    }
}
