// Stand-in for the AIHelp customer-service SDK (net.aihelp.init): keeps what it is given; init and
// show open nothing and report through the init callback.
package net.aihelp.init;

import android.content.Context;
import android.util.Log;

import net.aihelp.config.UserConfig;

public final class AIHelpSupport {
    private static final String TAG = "AIHelp";
    private static String appKey;
    private static String language;
    private static UserConfig userConfig;
    private static OnAIHelpInitializedCallback initializedCallback;

    public interface OnAIHelpInitializedCallback {
        void onAIHelpInitialized(boolean isSuccess, String message);
    }

    private AIHelpSupport() {
    }

    /**
     * This stub reports success at once, on the calling thread, without contacting AIHelp's server
     * as the SDK does; only an already set callback hears it.
     */
    public static void init(Context context, String key, String domain, String appId, String lang) {
        appKey = key;
        language = lang;
        report(true, "init " + appId + "@" + domain);
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        initializedCallback = callback;
        if (appKey != null) report(true, "initialized");
    }

    public static void enableLogging(boolean enable) {
    }

    public static void updateUserInfo(UserConfig config) {
        userConfig = config;
    }

    public static void resetUserInfo() {
        userConfig = null;
    }

    /** Opens no screen here: the request is reported through the init callback. */
    public static void show(String entranceId) {
        report(appKey != null, appKey != null
                ? "show " + entranceId + " lang=" + language + " user=" + (userConfig == null ? null : userConfig.getUserId())
                : "show " + entranceId + ": not initialized");
    }

    public static void updateSDKLanguage(String lang) {
        language = lang;
    }

    private static void report(boolean success, String message) {
        Log.d(TAG, message);
        if (initializedCallback != null) initializedCallback.onAIHelpInitialized(success, message);
    }
}
