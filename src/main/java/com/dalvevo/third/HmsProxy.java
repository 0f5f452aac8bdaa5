/*
 * Signs a user in with a Huawei account through HmsApi and turns the account into an HmsUser.
 * login needs an Activity because HmsApi starts the sign-in from it. The host Activity must
 * forward its onActivityResult to this class so HmsApi receives the page's result and then runs
 * the SignInCallback. Failures are logged and passed on as text.
 */
package com.dalvevo.third;

import android.app.Activity;
import android.content.Intent;

import com.dalvevo.third.hms.HmsApi;
import com.dalvevo.util.LogUtil;

/**
 * Static facade over Huawei account sign-in; copies the SDK's account into
 * {@link com.dalvevo.third.bean.HmsUser}. Results of the sign-in page go through onActivityResult.
 */
public class HmsProxy {
    private static final String TAG = HmsProxy.class.getSimpleName();

    public static void login(Activity activity, final HmsContract.LoginCallback callback) {
        LogUtil.i(TAG, "login: Called");
        HmsApi.signIn(activity, new HmsApi.SignInCallback() {
            @Override
            public void onSuccess(HmsApi.AuthAccount account) {
                // A null callback is tolerated: the account is then dropped without building an
                // HmsUser.
                if (callback != null) {
                    com.dalvevo.third.bean.HmsUser user = new com.dalvevo.third.bean.HmsUser();
                    // Union id, display name and access token are copied as given, nulls included.
                    user.setUnionId(account.getUnionId());
                    user.setName(account.getDisplayName());
                    user.setAccessToken(account.getAccessToken());
                    callback.onSuccess(user);
                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.w(TAG, "login onFailure: " + msg);
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        HmsApi.onActivityResult(activity, requestCode, resultCode, data);
    }
}
