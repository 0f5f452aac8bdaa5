/*
 * Gives static access to Kakao login, share and logout, guarded by the status cached in
 * mKakaoStatus. isAvailable runs the SDK check inline the first time it is called, without
 * checking the context for null. init checks again every time and calls KakaoApi.init only when
 * the check passes. login and share check availability before they look at the callback, so a null
 * callback with a closed SDK does nothing at all.
 */
package com.dalvevo.third;

import android.content.Context;

import com.dalvevo.third.kakao.KakaoApi;
import com.dalvevo.third.kakao.KakaoCallback;
import com.dalvevo.third.kakao.KakaoManager;
import com.dalvevo.third.kakao.KakaoUser;
import com.dalvevo.util.LogUtil;

/**
 * Kakao相关功能代理
 * 1、Kakao初始化
 * 2、Kakao登录
 * 3、Kakao分享
 */
public class KakaoProxy {

    private static final String TAG = "KakaoProxy";
    private static final String SDK_INVALID_MSG = "Kakao SDK is not available";

    /**
     * Tri-state SDK status: NULL until checked, then OPEN or CLOSE.
     * Shared by isAvailable() and init(). Once it is set, isAvailable() no longer probes, but
     * init() always re-probes.
     */
    private static Status mKakaoStatus = Status.NULL;

    /**
     * 初始化并校验SDK是否可用
     *
     * @param context 安卓上下文参数
     * @return SDK是否可用（包含：初始化、类存在以及版本兼容）
     */
    public static boolean isAvailable(Context context) {
        LogUtil.i(TAG, "isAvailable: Called!");
        // Unlike init, this path does not check context for null; it passes context straight to
        // KakaoManager.isAvailable.
        if (Status.NULL.equals(mKakaoStatus)) {
            try {
                boolean checkResult = KakaoManager.isAvailable(context);
                LogUtil.d(TAG, "isKakaoAvailable: " + checkResult);
                if (checkResult) {
                    mKakaoStatus = Status.OPEN;
                } else {
                    mKakaoStatus = Status.CLOSE;
                }
            } catch (NoClassDefFoundError error) {
                LogUtil.e(TAG, "init: NoClassDefFoundError " + error.getMessage());
            } catch (Exception e) {
                LogUtil.e(TAG, "init: Exception", e);
            } finally {
                // A check that throws leaves the status CLOSE, so isAvailable does not check
                // again.
                if (Status.NULL.equals(mKakaoStatus)) {
                    mKakaoStatus = Status.CLOSE;
                }
            }
        }
        if (Status.OPEN.equals(mKakaoStatus)) {
            return true;
        } else {
            return false;
        }
    }

    public static void init(Context context) {
        LogUtil.i(TAG, "init");
        // A null context returns with the status unchanged, so a later isAvailable call still runs
        // its own check.
        if (context == null) {
            LogUtil.w(TAG, "init: context is null");
            return;
        }
        try {
            LogUtil.d(TAG, "version: " + KakaoManager.getVersion());
            LogUtil.d(TAG, "sdk version: " + KakaoManager.getSdkVersion());
            if (KakaoManager.isAvailable(context)) {
                mKakaoStatus = Status.OPEN;
                // If KakaoApi.init throws, the catch sets CLOSE.
                KakaoApi.init(context);
            } else {
                mKakaoStatus = Status.CLOSE;
            }
        } catch (NoClassDefFoundError error) {
            LogUtil.e(TAG, "init: NoClassDefFoundError " + error.getMessage());
            // CLOSE is set here explicitly because OPEN may already have been set just before
            // KakaoApi.init threw. The finally block alone would not reset it, since the status is
            // no longer NULL.
            mKakaoStatus = Status.CLOSE;
        } catch (Exception e) {
            LogUtil.e(TAG, "init: Exception", e);
            mKakaoStatus = Status.CLOSE;
        } finally {
            if (Status.NULL.equals(mKakaoStatus)) {
                mKakaoStatus = Status.CLOSE;
            }
        }
        LogUtil.d(TAG, "mKakaoStatus: " + mKakaoStatus);
    }

    public static void login(Context context, final KakaoContract.LoginCallback callback) {
        LogUtil.i(TAG, "login");
        if (!isAvailable(context)) {
            LogUtil.w(TAG, "login: " + SDK_INVALID_MSG);
            if (callback != null) {
                callback.loginFailed(SDK_INVALID_MSG);
            }
            return;
        }
        // A null callback means the SDK is never asked to log in, because there would be no one to
        // receive the result.
        if (callback == null) {
            LogUtil.w(TAG, "login: callback is null");
            return;
        }
        KakaoApi.login(context, new KakaoCallback.KakaoLoginCallback() {
            @Override
            public void onSuccess(KakaoUser user) {
                // The SDK user is copied through the bean constructor in this order: userId,
                // nickname, email, accessToken, idToken.
                com.dalvevo.third.bean.KakaoUser ku = new com.dalvevo.third.bean.KakaoUser(
                        user.getUserId(), user.getNickname(), user.getEmail(),
                        user.getAccessToken(), user.getIdToken());
                callback.loginSuccess(ku);
            }

            @Override
            public void onFailed(String msg) {
                LogUtil.w(TAG, "onFail: " + msg);
                callback.loginFailed(msg);
            }
        });
    }

    public static void share(Context context, String title, String description, String url, KakaoContract.ShareCallback callback) {
        LogUtil.i(TAG, "share");
        if (!isAvailable(context)) {
            LogUtil.w(TAG, "share: " + SDK_INVALID_MSG);
            if (callback != null) {
                callback.shareFailed(SDK_INVALID_MSG);
            }
            return;
        }
        if (callback == null) {
            LogUtil.w(TAG, "share: callback is null");
            return;
        }
        // title, description and url are passed to KakaoApi.share as given, without any checks
        // here.
        KakaoApi.share(context, title, description, url, new KakaoCallback.KakaoShareCallback() {
            @Override
            public void onSuccess() {
                LogUtil.d("Kakao share success");
                callback.shareSuccess();
            }

            @Override
            public void onFailed(String msg) {
                callback.shareFailed(msg);
            }
        });
    }

    public static void logout(Context context) {
        LogUtil.i(TAG, "logout");
        if (!isAvailable(context)) {
            LogUtil.w(TAG, "share: " + SDK_INVALID_MSG);
            return;
        }
        // Logout has no callback, so when the SDK is unavailable the only sign is the warning
        // above.
        KakaoApi.logout(context);
    }
}
