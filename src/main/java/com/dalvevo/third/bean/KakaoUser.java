/*
 * Holder for a Kakao account. It can be built empty and filled by setters, or filled at once
 * through the five-argument constructor. Either way the fields stay mutable afterwards.
 */
package com.dalvevo.third.bean;

/**
 * A Kakao account signed in through KakaoProxy.
 */
public class KakaoUser {

    /**
     * A boxed Long, so an unknown id stays null rather than 0.
     */
    private Long id;
    private String nickname;
    private String email;
    private String accessToken;
    private String idToken;

    public KakaoUser() {
    }

    /**
     * Order is id, nickname, email, access token, id token. The last four are all Strings, so
     * swapping two of them still compiles.
     */
    public KakaoUser(Long id, String nickname, String email, String accessToken, String idToken) {
        this.id = id;
        this.nickname = nickname;
        this.email = email;
        this.accessToken = accessToken;
        this.idToken = idToken;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }
}
