/*
 * Stores login data as key-value pairs in one private preferences file, e_twui4_login. It is
 * reached through the application context, so any Activity or Fragment context gives the same
 * file.
 */
package com.dalvevo.tw.login.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login screens' SharedPreferences file.
 */
public class SpUtil {
    private static final String SP_NAME = "e_twui4_login";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        // apply writes to disk in the background, but a get right after still sees the new value
        // in memory.
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * Missing keys read as "", false or 0, never null.
     */
    public static String get(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void saveLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return sp(context).getLong(key, 0L);
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
