package com.tortenor.mobile.commonbase.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * Reads the <application> meta-data of the app's manifest. A numeric android:value is stored as a
 * number, so strings are read through toString().
 */
class ManifestUtils {
    companion object {
        private fun getMetaData(context: Context): Bundle? {
            return try {
                // metaData is null when the <application> element has no meta-data; a failed
                // lookup is printed and treated the same way.
                context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        /** The value as text, "" when the key is missing. */
        @JvmStatic
        fun getString(context: Context, key: String): String {
            // Bundle.get returns the stored value of any type; android:value="123" is kept as an
            // Integer and reads back as "123".
            return getMetaData(context)?.get(key)?.toString() ?: ""
        }

        /** Like getString, for callers that show the value: the key missing gives "". */
        @JvmStatic
        fun getStringByDefault(context: Context, key: String): String {
            return getString(context, key)
        }

        /** true for a boolean true or the text "true"; false when missing. */
        @JvmStatic
        fun getBoolean(context: Context, key: String): Boolean {
            return when (val value = getMetaData(context)?.get(key)) {
                is Boolean -> value
                // A missing key or absent meta-data gives false; any other type is compared as
                // trimmed text, ignoring case.
                null -> false
                else -> value.toString().trim().equals("true", true)
            }
        }

        /** 0 when the key is missing or not a number. */
        @JvmStatic
        fun getInt(context: Context, key: String): Int {
            return when (val value = getMetaData(context)?.get(key)) {
                is Number -> value.toInt()
                null -> 0
                else -> value.toString().trim().toIntOrNull() ?: 0
            }
        }

        /** 0f when the key is missing or not a number. */
        @JvmStatic
        fun getFloat(context: Context, key: String): Float {
            return when (val value = getMetaData(context)?.get(key)) {
                is Number -> value.toFloat()
                null -> 0f
                else -> value.toString().trim().toFloatOrNull() ?: 0f
            }
        }
    }
}
