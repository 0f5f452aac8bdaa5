// Stand-in for the Facebook login SDK behind FacebookProxy: logs in the device's own user, whose
// id and tokens are derived from the device id.
package com.dalvevo.third.fblogin;

import android.content.Context;
import android.provider.Settings;

public class FacebookLoginApi {

    public interface LoginCallback {
        void onSuccess(LoginResult result);

        void onError(String msg);
    }

    public static class LoginResult {
        private final String userId;
        private final String name;
        private final String accessToken;
        private final String businessIds;
        private final String businessToken;

        LoginResult(String userId, String name, String accessToken, String businessIds, String businessToken) {
            this.userId = userId;
            this.name = name;
            this.accessToken = accessToken;
            this.businessIds = businessIds;
            this.businessToken = businessToken;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getBusinessIds() {
            return businessIds;
        }

        public String getBusinessToken() {
            return businessToken;
        }
    }

    /**
     * Always succeeds with no login dialog; a Facebook login can be cancelled or refused.
     */
    public static void login(Context context, LoginCallback callback) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            // No Android id (emulators, tests): the build fingerprint stands for the device.
            deviceId = android.os.Build.FINGERPRINT;
        }
        String id = "fb" + Integer.toHexString(deviceId.hashCode());
        callback.onSuccess(new LoginResult(id, "Facebook " + id, "token-" + id, "biz-" + id, "biztoken-" + id));
    }
}
