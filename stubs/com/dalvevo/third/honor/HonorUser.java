// Stand-in for the Honor vendor module's signed-in user (com.dalvevo.third.honor).
package com.dalvevo.third.honor;

public class HonorUser {

    private final String openId;
    private final String unionId;
    private final String idToken;
    private final String email;

    public HonorUser(String openId, String unionId, String idToken, String email) {
        this.openId = openId;
        this.unionId = unionId;
        this.idToken = idToken;
        this.email = email;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }
}
