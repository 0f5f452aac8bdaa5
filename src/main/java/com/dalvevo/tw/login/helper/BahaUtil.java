/*
 * Wraps BahaApi.login and passes its token or failure message straight to the caller's Callback;
 * callback is used unchecked, so it must be non-null.
 */
package com.dalvevo.tw.login.helper;

import android.content.Context;

import com.dalvevo.third.baha.BahaApi;

/**
 * Sign-in with the Baha (Gamer) account app; answers its login token.
 */
public class BahaUtil {

    public static void login(Context context, final Callback callback) {
        BahaApi.login(context, new BahaApi.LoginCallback() {
            @Override
            public void onSuccess(String token) {
                callback.onSuccess(token);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }

    /**
     * onSuccess receives the token, onFail the error message.
     */
    public interface Callback {
        void onSuccess(String result);

        void onFail(String result);
    }
}
