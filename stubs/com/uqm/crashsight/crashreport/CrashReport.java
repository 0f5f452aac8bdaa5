// Stand-in for the CrashSight crash-reporting SDK (com.uqm.crashsight): keeps its settings and
// writes each reported exception to the log; it uploads nothing.
package com.uqm.crashsight.crashreport;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public final class CrashReport {
    private static final String TAG = "CrashSight";
    private static String serverUrl;
    private static String appId;
    private static String appChannel;
    private static String appVersion;
    private static String userId;
    private static final Map<String, String> userData = new HashMap<>();

    private CrashReport() {
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void initCrashReport(Context context, String id, boolean debug) {
        appId = id;
        Log.d(TAG, "init appId=" + id + " server=" + serverUrl + " debug=" + debug);
    }

    public static void setAppChannel(Context context, String channel) {
        appChannel = channel;
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    public static void putUserData(Context context, String key, String value) {
        synchronized (userData) {
            userData.put(key, value);
        }
    }

    public static void setUserId(String id) {
        userId = id;
    }

    /**
     * Empty here, so the WebView is left unmonitored; the SDK attaches its JavaScript error
     * monitor to it.
     */
    public static void setJavascriptMonitor(WebView webView, boolean autoInject) {
    }

    public static void postException(int category, String errorType, String errorMsg, String stack,
                                     Map<String, String> extraInfo) {
        Log.w(TAG, "exception category=" + category + " type=" + errorType + " msg=" + errorMsg
                + " app=" + appId + "/" + appChannel + "/" + appVersion + " user=" + userId
                + " extra=" + extraInfo);
    }
}
