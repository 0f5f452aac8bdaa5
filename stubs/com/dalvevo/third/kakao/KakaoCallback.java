// Stand-in for the Kakao vendor module's callbacks (com.dalvevo.third.kakao).
package com.dalvevo.third.kakao;

public interface KakaoCallback {

    interface KakaoLoginCallback {
        void onSuccess(KakaoUser user);

        void onFailed(String msg);
    }

    interface KakaoShareCallback {
        void onSuccess();

        void onFailed(String msg);
    }
}
