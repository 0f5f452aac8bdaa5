// Stand-in for the Huawei account kit behind HmsProxy: signs in the device's own account, whose
// union id and token are derived from the device id.
package com.dalvevo.third.hms;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

public class HmsApi {

    public interface SignInCallback {
        void onSuccess(AuthAccount account);

        void onFailure(String msg);
    }

    public static class AuthAccount {
        private final String unionId;
        private final String displayName;
        private final String accessToken;

        AuthAccount(String unionId, String displayName, String accessToken) {
            this.unionId = unionId;
            this.displayName = displayName;
            this.accessToken = accessToken;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }

    /**
     * Never calls onFailure, unlike the account kit, where the user can cancel.
     */
    public static void signIn(Activity activity, SignInCallback callback) {
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            // No Android id (emulators, tests): the build fingerprint stands for the device.
            deviceId = android.os.Build.FINGERPRINT;
        }
        String id = "hw" + Integer.toHexString(deviceId.hashCode());
        callback.onSuccess(new AuthAccount(id, "HUAWEI " + id, "at-" + id));
    }

    /**
     * The stand-in signs in without a page, so there is no result to take.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
