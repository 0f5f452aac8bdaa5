/*
 * Reads bundled assets through the context's AssetManager: a directory listing, a whole file as
 * one string, or a file as a list of lines. The two readers return null for an empty file name or
 * when opening or reading fails. They decode bytes with InputStreamReader's default charset and
 * close the stream through use, including when an exception is thrown.
 */
package com.tortenor.mobile.commonbase.utils

import android.content.Context
import android.text.TextUtils

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList

open class FileResourceUtils {
    companion object {
        /**
         * 获取目录下所有文件
         * @param context
         * @param dirName
         * @return
         */
        @Throws(IOException::class)
        fun getFileListFromAssets(context: Context, dirName: String): Array<String>? {
            // An IOException is not caught here; it reaches the caller, as the Throws annotation
            // declares.
            return context.assets.list(dirName)
        }

        /**
         * 読取Assets中的文件到Stirng
         * @param context
         * @param fileName
         * @return
         */
        fun getFileStringFromAssets(context: Context, fileName: String): String? {
            // An empty asset file gives "" rather than null, so null means a bad name or a read
            // failure.
            if (TextUtils.isEmpty(fileName)) return null
            var result = StringBuilder()
            try {
                val isr = InputStreamReader(context.resources.assets.open(fileName))
                BufferedReader(isr).use { br ->
                    var line: String? = ""
                    // readLine strips line endings, so all lines are joined with no separators.
                    while (br.readLine().also { line = it } != null) {
                        result.append(line)
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            }
            return result.toString()
        }

        fun getFileStringListFromAssets(context: Context, fileName: String): ArrayList<String>? {
            if (TextUtils.isEmpty(fileName)) return null
            var result = arrayListOf<String>()
            try {
                val isr = InputStreamReader(context.resources.assets.open(fileName))
                BufferedReader(isr).use { br ->
                    var line: String? = ""
                    // Each element is one line with its terminator removed. The !! cannot fail
                    // because the loop condition has just checked that line is not null.
                    while (br.readLine().also { line = it } != null) {
                        result.add(line!!)
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
                return null
            }
            return result
        }
    }
}
