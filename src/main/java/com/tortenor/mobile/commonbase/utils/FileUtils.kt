/*
 * Helpers for local files: an existence check, extension extraction, and copying an asset to disk
 * through the context that ContextUtils holds.
 */
package com.tortenor.mobile.commonbase.utils

import android.text.TextUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class FileUtils {
    companion object {

        /**
         * 判断文件是否存在
         */
        fun isFileExists(filePath: String?): Boolean {
            if (filePath == null) return false
            val file = File(filePath)
            // Returns false for directories as well as for missing paths.
            return file.exists() && file.isFile()
        }

        /**
         * 获取文件的后缀名（不含点）
         *
         * @param filePath
         * @return
         */
        fun getFileSuffix(filePath: String?): String? {
            if (TextUtils.isEmpty(filePath)) return ""
            val dot = filePath!!.lastIndexOf(".")
            // Uses the last dot, so "archive.tar.gz" gives "gz", while "README" and "name." both
            // give "".
            return if (dot > -1) {
                filePath.substring(dot + 1)
            } else ""
        }

        /**
         * 从Assets中读取文件,保存到指定的文件路径
         * @param savePath
         * @param assetPath
         * @param fileName
         */
        fun saveFileFromAssets(
            savePath: String,
            assetPath: String,
            fileName: String
        ): Boolean {
            try {
                val instance = ContextUtils.get()
                val context = instance.context
                // If ContextUtils has no context, !! throws NullPointerException. That is not an
                // IOException, so it propagates instead of returning false.
                val `is`: InputStream = context?.assets?.open("$assetPath/$fileName")!!
                val dir = File(savePath)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // Any existing file at savePath/fileName is overwritten. mkdirs above creates the
                // missing parent folders first.
                val fos = FileOutputStream("$savePath/$fileName")
                var len = 0
                val buffer = ByteArray(1024)
                // Copies 1024 bytes at a time until read reports end of stream.
                while (`is`.read(buffer).also { len = it } > 0) {
                    fos.write(buffer, 0, len)
                }
                fos.flush()
                fos.close()
                `is`.close()
            } catch (e: IOException) {
                e.printStackTrace()
                return false
            }
            return true
        }
    }
}
