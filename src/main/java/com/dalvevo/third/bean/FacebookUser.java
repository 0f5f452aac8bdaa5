/*
 * Plain mutable holder for a Facebook login result: id, name and token, plus business ids and a
 * business token. Every field starts null and is set one by one through its setter. No method
 * checks the values or links one field to another.
 */
package com.dalvevo.third.bean;

public class FacebookUser {
    private String id;
    private String name;
    private String token;
    /**
     * Held as one String, not a list.
     */
    private String businessIds;
    private String businessToken;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBusinessIds() {
        return businessIds;
    }

    public void setBusinessIds(String businessIds) {
        this.businessIds = businessIds;
    }

    public String getBusinessToken() {
        return businessToken;
    }

    public void setBusinessToken(String businessToken) {
        this.businessToken = businessToken;
    }
}
