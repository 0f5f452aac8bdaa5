package com.tortenor.mobile.overseas.commonsdk.util

import android.content.Context
import com.tortenor.mobile.commonbase.utils.FileResourceUtils

class AssetsUtils {
    companion object {
        /** Folder of the splash images/videos under assets/. */
        const val SPLASH_DIR = "sdkfile"

        /** The file names (not paths) in assets/sdkfile/, null when it can't be listed. */
        @JvmStatic
        fun getSplashFile(context: Context): MutableList<String>? {
            // Any exception from listing is swallowed and becomes null, so callers must handle
            // null as well as an empty list.
            return try {
                FileResourceUtils.getFileListFromAssets(context, SPLASH_DIR)?.toMutableList()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
