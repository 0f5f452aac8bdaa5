// Stand-in for the Honor vendor module's purchase record (com.dalvevo.third.honor).
package com.dalvevo.third.honor;

public class HonorPurchase {

    private String purchase;
    private String sign;
    private String signAlg;
    private String developerPayload;
    private String token;

    public String getPurchase() {
        return purchase;
    }

    public String getSign() {
        return sign;
    }

    public String getSignAlg() {
        return signAlg;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }
}
