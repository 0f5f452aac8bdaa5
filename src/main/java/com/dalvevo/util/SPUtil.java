/*
 * Reads and writes long and String values in private SharedPreferences files chosen by name. Every
 * call opens the file through sp.
 */
package com.dalvevo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by file name.
 */
public class SPUtil {

    private static SharedPreferences sp(Context context, String file) {
        // MODE_PRIVATE limits the file to this app. getSharedPreferences also creates the file on
        // first use.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String file, String key) {
        // A missing key reads as 0L, so it cannot be told apart from a stored 0.
        return sp(context, file).getLong(key, 0L);
    }

    public static void putLong(Context context, String file, String key, long value) {
        // apply updates the in-memory map at once and writes to disk in the background. A read
        // right after it already sees the new value.
        sp(context, file).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String file, String key) {
        // A missing key reads as "", the same as a stored empty string.
        return sp(context, file).getString(key, "");
    }

    public static void putString(Context context, String file, String key, String value) {
        sp(context, file).edit().putString(key, value).apply();
    }
}
