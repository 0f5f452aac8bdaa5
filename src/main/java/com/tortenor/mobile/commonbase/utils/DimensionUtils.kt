/*
 * Converts dp and sp values to whole pixels, using the display density and the font-scaled
 * density.
 */
package com.tortenor.mobile.commonbase.utils

import android.content.Context

class DimensionUtils {
    companion object {
        @JvmStatic
        fun dip2px(context: Context, dpValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // Adding 0.5f before truncating rounds to the nearest pixel for positive input.
            // Example: 3dp at density 2.625 is 7.875, plus 0.5 is 8.375, which gives 8.
            return (dpValue * scale + 0.5f).toInt()
        }

        @JvmStatic
        fun sp2px(context: Context, spValue: Float): Int {
            // scaledDensity includes the user's font scale, so sp sizes grow with the system font
            // setting.
            val scale = context.resources.displayMetrics.scaledDensity
            return (spValue * scale + 0.5f).toInt()
        }
    }
}
