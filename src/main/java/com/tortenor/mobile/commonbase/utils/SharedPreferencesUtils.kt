/*
 * Each getter and setter opens the named private file through sp and works on one key. Because
 * calls are chained with ?., a null context returns the getter's default and skips the write.
 */
package com.tortenor.mobile.commonbase.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Reads and writes one key of a named SharedPreferences file. A null context reads the default
 * value and writes nothing.
 */
class SharedPreferencesUtils {
    companion object {
        private fun sp(context: Context?, spName: String): SharedPreferences? {
            // A null context makes this null, and every call chained on it is skipped.
            return context?.getSharedPreferences(spName, Context.MODE_PRIVATE)
        }

        @JvmStatic
        fun getBoolean(context: Context?, spName: String, key: String): Boolean {
            // The defaults are false, 0, 0L and null for booleans, ints, longs and strings. A
            // stored default cannot be told apart from a missing key.
            return sp(context, spName)?.getBoolean(key, false) ?: false
        }

        @JvmStatic
        fun setBoolean(context: Context?, spName: String, key: String, value: Boolean) {
            // apply updates memory at once and writes the file in the background, so the setters
            // do not block the caller.
            sp(context, spName)?.edit()?.putBoolean(key, value)?.apply()
        }

        @JvmStatic
        fun getInt(context: Context?, spName: String, key: String): Int {
            return sp(context, spName)?.getInt(key, 0) ?: 0
        }

        @JvmStatic
        fun setInt(context: Context?, spName: String, key: String, value: Int) {
            sp(context, spName)?.edit()?.putInt(key, value)?.apply()
        }

        @JvmStatic
        fun getLong(context: Context?, spName: String, key: String): Long {
            return sp(context, spName)?.getLong(key, 0L) ?: 0L
        }

        @JvmStatic
        fun setLong(context: Context?, spName: String, key: String, value: Long) {
            sp(context, spName)?.edit()?.putLong(key, value)?.apply()
        }

        @JvmStatic
        fun getString(context: Context?, spName: String, key: String): String? {
            // A missing key gives null here, not the "" returned by com.dalvevo.util.SPUtil.
            return sp(context, spName)?.getString(key, null)
        }

        @JvmStatic
        fun setString(context: Context?, spName: String, key: String, value: String?) {
            // Per the SharedPreferences.Editor contract, a null value removes the key. A later
            // getString then returns null.
            sp(context, spName)?.edit()?.putString(key, value)?.apply()
        }
    }
}
