/*
 * Makes sure the app-private external Documents directory exists by requesting it and discarding
 * the returned path.
 */
package com.tortenor.mobile.commonbase.utils

import android.content.Context
import android.os.Environment

class FileCacheUtils {
    companion object {
        /**
         * 创建应用私有的外部文档目录
         */
        fun createSelfCacheDir(context: Context) {
            context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        }
    }
}
