/*
 * Plain mutable holder for the union id, display name and access token that HmsProxy copies from a
 * Huawei account. All start null and nothing validates them.
 */
package com.dalvevo.third.bean;

public class HmsUser {
    private String unionId;
    private String name;
    private String accessToken;

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
