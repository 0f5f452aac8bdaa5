/*
 * Callbacks for Kakao login, which yields a KakaoUser, and for sharing. Each failure carries only
 * a message.
 */
package com.dalvevo.third;

import com.dalvevo.third.bean.KakaoUser;

/**
 * Callbacks of {@link KakaoProxy}.
 */
public interface KakaoContract {

    interface LoginCallback {
        void loginSuccess(KakaoUser user);

        void loginFailed(String msg);
    }

    interface ShareCallback {
        void shareSuccess();

        void shareFailed(String msg);
    }
}
