// Stand-in for the Baha (Gamer) login SDK behind BahaUtil: logs in the device's own member and
// answers its login token, derived from the device id.
package com.dalvevo.third.baha;

import android.content.Context;
import android.provider.Settings;

public class BahaApi {

    public interface LoginCallback {
        void onSuccess(String token);

        void onFail(String msg);
    }

    /**
     * Never calls onFail, unlike a real login.
     */
    public static void login(Context context, LoginCallback callback) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            // No Android id (emulators, tests): the build fingerprint stands for the device.
            deviceId = android.os.Build.FINGERPRINT;
        }
        callback.onSuccess("baha" + Integer.toHexString(deviceId.hashCode()));
    }
}
