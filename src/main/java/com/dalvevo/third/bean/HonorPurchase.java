/*
 * Mutable holder for one Honor purchase, all as strings: the purchase data, its signature and
 * signature algorithm, a developer payload and a token. Nothing here parses the purchase data or
 * checks the signature. Each value is kept exactly as passed to its setter.
 */
package com.dalvevo.third.bean;

/**
 * One Honor in-app purchase: the purchase data and its signature.
 */
public class HonorPurchase {

    private String purchase;
    private String sign;
    private String signAlg;
    private String developerPayload;
    private String token;

    public String getPurchase() {
        return purchase;
    }

    public void setPurchase(String purchase) {
        this.purchase = purchase;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSignAlg() {
        return signAlg;
    }

    public void setSignAlg(String signAlg) {
        this.signAlg = signAlg;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
