// Stand-in for the Google sign-in SDK (play-services-auth) behind GoogleProxy: signs in the
// device's own account, whose id is derived from the device id.
package com.dalvevo.third.gsignin;

import android.content.Context;
import android.provider.Settings;

public class GoogleSignInApi {

    public interface SignInCallback {
        void onSuccess(Account account);

        void onFailure(String msg);
    }

    public static class Account {
        private final String id;
        private final String displayName;

        Account(String id, String displayName) {
            this.id = id;
            this.displayName = displayName;
        }

        public String getId() {
            return id;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    public static void signIn(Context context, SignInCallback callback) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            // No Android id (emulators, tests): the build fingerprint stands for the device.
            deviceId = android.os.Build.FINGERPRINT;
        }
        String id = "g" + Integer.toHexString(deviceId.hashCode());
        callback.onSuccess(new Account(id, "Google " + id));
    }

    /**
     * Empty here; the play-services sign-out forgets the signed-in account.
     */
    public static void signOut(Context context) {
    }
}
