package com.dalvevo.common.manage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalvevo.common.http.EsdkHttp;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.GsonUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.PackageUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The server config: named groups (notice, login, service, ...) fetched from the channel backend
 * and kept in SharedPreferences, read back as beans. A group never fetched reads back as null.
 */
public class AppInfo {
    private static final String TAG = "AppInfo";
    private static final String SP_FILE = "esdk_config";

    /**
     * Fetches the comma-separated groups, e.g. "notice,login", and keeps each one the backend
     * answers with code "e1000" under data.&lt;group&gt;.
     */
    public static void perGetConfig(Activity activity, String groups) {
        // The application context is kept because the callback can run after the activity is gone.
        final Context context = activity.getApplicationContext();
        Map<String, Object> params = new HashMap<>();
        params.put("groups", groups);
        params.put("gameCode", ConfigUtil.getGameCode(context));
        params.put("language", ConfigUtil.getSdkLanguage(context));
        params.put("packageName", PackageUtil.getPackageName(context));
        params.put("versionCode", PackageUtil.getVersionCode(context));
        EsdkHttp.post(context, DomainHelper.CONFIG, "config/perGetConfig", params, JsonObject.class,
                new EsdkHttp.Callback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        JsonElement code = result.get("code");
                        JsonElement data = result.get("data");
                        // Nothing is stored unless code is "e1000" and data is an object. Groups
                        // kept before stay as they were.
                        if (code == null || !"e1000".equals(code.getAsString()) || data == null || !data.isJsonObject()) {
                            LogUtil.w(TAG, "perGetConfig: " + result);
                            return;
                        }
                        SharedPreferences.Editor editor = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).edit();
                        for (Map.Entry<String, JsonElement> group : data.getAsJsonObject().entrySet()) {
                            // Each group is stored under its own name as raw JSON text. For
                            // example, data {"notice":{...}} is kept under key "notice". Groups
                            // missing from this answer keep their old value.
                            editor.putString(group.getKey(), group.getValue().toString());
                        }
                        // apply() updates the in-memory preferences at once, so getConfig sees new
                        // groups before the disk write ends.
                        editor.apply();
                    }

                    @Override
                    public void onFailed(String message) {
                        LogUtil.w(TAG, "perGetConfig failed: " + message);
                    }
                });
    }

    /**
     * The kept group as its bean, or null when it was never fetched.
     */
    public static <T> T getConfig(Context context, String group, Class<T> type) {
        String json = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).getString(group, null);
        if (json == null) {
            return null;
        }
        try {
            // A stored value that does not parse as type also gives null, the same as a group
            // never fetched.
            return GsonUtil.getGson().fromJson(json, type);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "getConfig " + group + ": " + e.getMessage());
            return null;
        }
    }
}
