// Stand-in for the Honor vendor module's sign-in API (com.dalvevo.third.honor); the Honor account
// service is not available here. Sign-in returns a user whose ids are derived from the device id.
package com.dalvevo.third.honor;

import android.app.Activity;
import android.content.Intent;

import com.dalvevo.util.DeviceUtil;

import java.util.UUID;

public class HonorApi {

    private static HonorUser signedIn;

    public static void login(Activity activity, HonorCallback.LoginCallback callback) {
        String deviceId = DeviceUtil.getUUID(activity);
        String unionId = UUID.nameUUIDFromBytes(("honor:" + deviceId).getBytes()).toString().replace("-", "");
        String openId = UUID.nameUUIDFromBytes((activity.getPackageName() + ":" + unionId).getBytes()).toString().replace("-", "");
        signedIn = new HonorUser(openId, unionId, UUID.randomUUID().toString(), null);
        callback.onSuccess(signedIn);
    }

    /**
     * Succeeds only for an account signed in earlier in this process and not signed out since.
     */
    public static void silentLogin(Activity activity, HonorCallback.LoginCallback callback) {
        if (signedIn == null) {
            callback.onFailure("no signed-in Honor account");
        } else {
            callback.onSuccess(signedIn);
        }
    }

    public static void logout(Activity activity) {
        signedIn = null;
    }

    /**
     * The stand-in starts no activity, so there is no result of its own to take.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
