/*
 * Sends each message to android.util.Log under the tag TwLogin; String.valueOf turns a null
 * message into "null" instead of passing null to Log.
 */
package com.dalvevo.tw.login.helper;

import android.util.Log;

/**
 * Log lines of the login screens, under one tag.
 */
public class LogUtils {
    private static final String TAG = "TwLogin";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
