/*
 * Immutable carrier of six login strings: user id, timestamp, expiry, signature, access token and
 * event. Each is set once in the constructor, and there are no setters. All six arguments are
 * strings, so the compiler cannot catch two of them passed in the wrong order.
 */
package com.dalvevo.common.login.bean;

/**
 * Login data the game server passes back after verifying the channel login
 * ({@code TwEntrance.loginAuth}).
 */
public class LoginAuthBean {
    private String userId;
    private String timestamp;
    private String expired;
    private String sign;
    private String accessToken;
    private String event;

    public LoginAuthBean(String userId, String timestamp, String expired, String sign, String accessToken, String event) {
        this.userId = userId;
        this.timestamp = timestamp;
        this.expired = expired;
        this.sign = sign;
        this.accessToken = accessToken;
        this.event = event;
    }

    public String getUserId() {
        return userId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getExpired() {
        return expired;
    }

    public String getSign() {
        return sign;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getEvent() {
        return event;
    }
}
