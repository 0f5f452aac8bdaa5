// Stand-in for the channel SDK (com.efun), a thin adapter onto com.dalvevo.tw.TwEntrance (DESIGN.md §4):
// the login result handed to OnLoginCallback.
package com.efun.service.login.entity;

public class LoginResultEntity {
    private final String sessionToken;

    public LoginResultEntity(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
