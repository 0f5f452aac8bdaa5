package com.tortenor.mobile.commonbase.utils

import android.app.ActivityManager
import android.content.Context

class AppUtils {
    companion object {
        /**
         * true when no process of this app runs in the foreground (also when context is null or
         * the process can't be found).
         */
        @JvmStatic
        fun isBackground(context: Context?): Boolean {
            if (context == null) return true
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return true
            // From API 21 this lists only the calling app's own processes; a null list counts as
            // background.
            val processes = activityManager.runningAppProcesses ?: return true
            for (process in processes) {
                // Only the process named exactly like the package matches; a process such as
                // "pkg:remote" is ignored.
                if (process.processName == context.packageName) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                }
            }
            return true
        }

        /** The application label, null when it can't be read. */
        @JvmStatic
        fun getAppName(context: Context): String? {
            return try {
                // Any failure reading the label is printed and gives null.
                context.packageManager.getApplicationLabel(context.applicationInfo).toString()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
