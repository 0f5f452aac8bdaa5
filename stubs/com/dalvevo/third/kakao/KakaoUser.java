// Stand-in for the Kakao vendor module's signed-in user (com.dalvevo.third.kakao).
package com.dalvevo.third.kakao;

public class KakaoUser {

    private final Long userId;
    private final String nickname;
    private final String email;
    private final String accessToken;
    private final String idToken;

    public KakaoUser(Long userId, String nickname, String email, String accessToken, String idToken) {
        this.userId = userId;
        this.nickname = nickname;
        this.email = email;
        this.accessToken = accessToken;
        this.idToken = idToken;
    }

    public Long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getEmail() {
        return email;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
