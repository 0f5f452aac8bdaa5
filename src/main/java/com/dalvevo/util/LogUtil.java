/*
 * Forwards to android.util.Log at debug, info, warn and error levels.
 */
package com.dalvevo.util;

import android.util.Log;

/**
 * Logging of the channel module. The one-argument forms log under {@link #TAG}.
 */
public class LogUtil {
    public static final String TAG = "ESDK";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null", because Log rejects a null
        // message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Warnings have no one-argument form, so each caller supplies its own tag.
     */
    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * The throwable's stack trace is written after the message under the same tag.
     */
    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
