/*
 * Reports the display size in pixels and the device model and manufacturer strings from Build.
 */
package com.tortenor.mobile.commonbase.utils

import android.content.Context
import android.os.Build

class DeviceUtils {
    companion object {
        /** [width, height] of the display in pixels. */
        @JvmStatic
        fun getDeviceSize(context: Context): IntArray? {
            // Returns null when the context has no resources. Otherwise the array is always
            // [width, height].
            val metrics = context.resources?.displayMetrics ?: return null
            return intArrayOf(metrics.widthPixels, metrics.heightPixels)
        }

        /**
         * Build.MODEL and Build.MANUFACTURER are fixed for the device, so these calls need no
         * Context.
         */
        @JvmStatic
        fun getModel(): String? = Build.MODEL

        @JvmStatic
        fun getManufacturer(): String? = Build.MANUFACTURER
    }
}
