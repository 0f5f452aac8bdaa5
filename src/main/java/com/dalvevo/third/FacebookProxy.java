/*
 * Starts a Facebook login through FacebookLoginApi and converts its outcome for a
 * FacebookContract.LoginCallback. On success the SDK result is copied into a new user bean before
 * the callback is called. On error the message is logged and passed on unchanged. Nothing is kept
 * between logins.
 */
package com.dalvevo.third;

import android.content.Context;

import com.dalvevo.third.fblogin.FacebookLoginApi;
import com.dalvevo.util.LogUtil;

/**
 * Static facade over Facebook login; copies the SDK's profile and tokens into
 * {@link com.dalvevo.third.bean.FacebookUser}.
 */
public class FacebookProxy {
    private static final String TAG = FacebookProxy.class.getSimpleName();

    /**
     * callback may be null; the login runs anyway.
     */
    public static void login(Context context, final FacebookContract.LoginCallback callback) {
        LogUtil.i(TAG, "login: Called");
        FacebookLoginApi.login(context, new FacebookLoginApi.LoginCallback() {
            @Override
            public void onSuccess(FacebookLoginApi.LoginResult result) {
                // With a null callback a success is dropped without building the user.
                if (callback != null) {
                    com.dalvevo.third.bean.FacebookUser user = new com.dalvevo.third.bean.FacebookUser();
                    user.setId(result.getUserId());
                    user.setName(result.getName());
                    user.setToken(result.getAccessToken());
                    user.setBusinessIds(result.getBusinessIds());
                    user.setBusinessToken(result.getBusinessToken());
                    callback.onSuccess(user);
                }
            }

            @Override
            public void onError(String msg) {
                // An error is logged even when no callback is listening.
                LogUtil.w(TAG, "login onError: " + msg);
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }
}
