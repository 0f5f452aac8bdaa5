/*
 * Mutable holder for an Honor account: open id, union id, id token and email. Each is a String
 * that stays null until its setter runs. No field is derived from another, so a caller filling it
 * must set each one.
 */
package com.dalvevo.third.bean;

/**
 * An Honor account signed in through HonorProxy.
 */
public class HonorUser {

    private String openId;
    private String unionId;
    private String idToken;
    private String email;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getIdToken() {
        return idToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
