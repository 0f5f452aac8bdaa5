/*
 * Holds the login and role fields of one player for the platform pages. It is Serializable so that
 * PlatformActivity can receive it as an intent extra.
 */
package com.dalvevo.tw.pf;

import java.io.Serializable;

/**
 * The logged-in player and role the platform pages work for.
 */
public class PlatformEntity implements Serializable {
    private String uid;
    private String sign;
    /**
     * The login time, sent as "timestamp" together with the sign in platform requests.
     */
    private String timestamp;
    /**
     * Passed by startPlatform to the member-info request.
     */
    private String loginType;
    private String roleId;
    private String roleName;
    private String serverCode;
    /**
     * If the caller leaves it null, startPlatform fills it from config; CustomerServiceActivity.cs
     * sets it itself.
     */
    private String gameCode;
    private String payFrom;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getPayFrom() {
        return payFrom;
    }

    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }
}
