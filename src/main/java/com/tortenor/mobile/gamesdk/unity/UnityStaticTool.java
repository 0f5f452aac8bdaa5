/*
 * Gives Unity static access to device helpers: screen lighting and brightness, permission checks,
 * safe area, network type, manifest metadata and internal storage sizes. Most methods pass
 * straight through to GameSdkTool. checkPermissions maps the old storage permission names to
 * READ_MEDIA_IMAGES on Android 13 and later. requestReadAndWritePermission opens
 * RequestPermissionActivity when the media permission is missing.
 */
package com.tortenor.mobile.gamesdk.unity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.tortenor.mobile.commonbase.logcat.TortenorLogger;
import com.tortenor.mobile.commonbase.unity.GameSdkTool;
import com.tortenor.mobile.commonbase.utils.ContextUtils;
import com.tortenor.mobile.commonbase.utils.PermissionUtils;
import com.tortenor.mobile.overseas.commonsdk.util.CrashSightUtils;
import com.tortenor.mobile.overseas.frame.activity.RequestPermissionActivity;

import java.util.Arrays;

public class UnityStaticTool {

    public static void turnOnScreenLighting() {
        GameSdkTool.turnOnScreenLighting();
    }

    public static void turnOffScreenLighting() {
        GameSdkTool.turnOffScreenLighting();
    }

    public static boolean checkPermissions(String permissionName) {
        // From Android 13 the legacy storage permission names are replaced by READ_MEDIA_IMAGES.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissionName) || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissionName))){
            // For example, checking WRITE_EXTERNAL_STORAGE on API 33 checks READ_MEDIA_IMAGES
            // instead, while other names, and any name on older versions, pass through unchanged.
            permissionName = Manifest.permission.READ_MEDIA_IMAGES;
        }
        return GameSdkTool.checkPermissions(permissionName);
    }

    public static String getSafeArea() {
        // Reads the static UnityPlayerproxyActivity.proxyActivity rather than the ContextUtils
        // activity, so the result depends on that field having been set.
        return GameSdkTool.getSafeArea(UnityPlayerproxyActivity.proxyActivity);
    }

    public static int getCurrentNetworkType() {
        return GameSdkTool.getCurrentNetworkType("");
    }

    public static int getScreenBrightness() {
        return GameSdkTool.getScreenBrightness();
    }

    public static void setScreenBrightness(String valueString) {
        TortenorLogger.d("setScreenBrightness valueString :" + valueString);
        // A non-numeric string makes parseInt throw NumberFormatException, which is not caught
        // here and propagates to the Unity caller.
        int value = Integer.parseInt(valueString);
        GameSdkTool.setScreenBrightness(value);
    }

    public static String getStringMetaData(String key) {
        return GameSdkTool.getStringMetaData(key);
    }

    public static boolean getBoolMetaData(String key) {
        return GameSdkTool.getBoolMetaData(key);
    }

    public static int getIntMetaData(String key) {
        return GameSdkTool.getIntMetaData(key);
    }
    public static long getTotalInternalSize() {
        return GameSdkTool.getTotalInternalSize();
    }

    public static long getAvailableInternalSize() {
        return GameSdkTool.getAvailableInternalSize();
    }

    public static void requestReadAndWritePermission() {
        try {
            //大于等于Android13
            String permissionMediaImages = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
            Activity activity = ContextUtils.Companion.get().getActivity();
            // The activity is started only when the permission is missing. startActivity does not
            // wait, so this method returns before the user answers.
            boolean hasPermission = PermissionUtils.Companion.checkPermission(activity, permissionMediaImages);
            if (!hasPermission){
                Intent requestActivity = new Intent(activity, RequestPermissionActivity.class);
                activity.startActivity(requestActivity);
            }
        } catch (Exception e) {
            // Any exception, including one from a null activity, is reported to CrashSightUtils
            // with its message and stack trace text and then printed, not rethrown, so the caller
            // sees a normal return.
            CrashSightUtils.Companion.get().postSdkUIJavaException(e.getMessage(), Arrays.toString(e.getStackTrace()));
            e.printStackTrace();
        }
    }

}
