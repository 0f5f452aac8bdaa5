package com.dalvevo.tw.login.helper;

import android.content.Context;

/**
 * Screen and button events of the login UI (ids listed where they are sent).
 */
public class TrackUtil {

    public static void logEvent(Context context, String eventId, String value) {
        // Events only reach the log, under the login tag.
        LogUtils.d("logEvent " + eventId + (value == null ? "" : " " + value));
    }
}
