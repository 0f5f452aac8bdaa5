/*
 * Signs a user in and out with Google through GoogleSignInApi. login wraps the caller's
 * LoginCallback in a SignInCallback, turns a successful account into a GoogleUser and passes
 * failures on as text. logout only forwards to the sign-out call.
 */
package com.dalvevo.third;

import android.content.Context;

import com.dalvevo.third.gsignin.GoogleSignInApi;
import com.dalvevo.util.LogUtil;

/**
 * Static facade over Google sign-in; copies the SDK's account into {@link com.dalvevo.third.bean.GoogleUser}.
 */
public class GoogleProxy {
    private static final String TAG = GoogleProxy.class.getSimpleName();

    public static void login(Context context, final GoogleContract.LoginCallback callback) {
        LogUtil.i(TAG, "login: Called");
        GoogleSignInApi.signIn(context, new GoogleSignInApi.SignInCallback() {
            @Override
            public void onSuccess(GoogleSignInApi.Account account) {
                // A null callback is allowed: sign-in still runs and its result is dropped, while
                // a failure is still logged.
                if (callback != null) {
                    com.dalvevo.third.bean.GoogleUser user = new com.dalvevo.third.bean.GoogleUser();
                    // Only the id and display name are copied, so no token reaches GoogleUser.
                    user.setId(account.getId());
                    user.setName(account.getDisplayName());
                    callback.onSuccess(user);
                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.w(TAG, "login onFailure: " + msg);
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    public static void logout(Context context) {
        LogUtil.i(TAG, "logout: Called");
        GoogleSignInApi.signOut(context);
    }
}
