/*
 * Carries the logged-in user and the chosen role between pages. It is Serializable, so an instance
 * can travel as an Intent or Bundle extra. Every value, the level included, is a String, and
 * nothing checks or converts it. The empty constructor plus setters and the seven-argument
 * constructor are two ways to fill the same fields.
 */
package com.dalvevo.common.feature.bean;

import java.io.Serializable;

/**
 * The logged-in user and the role being played, as pay, gift and customer-service pages need it.
 */
public class UserRoleBean implements Serializable {

    /**
     * Stored as given, with no parsing or validation; a null stays null.
     */
    private String userId;
    private String loginSign;
    private String loginTime;
    private String serverCode;
    private String roleId;
    private String roleName;
    private String roleLevel;

    /**
     * Leaves every field null until its setter is called.
     */
    public UserRoleBean() {
    }

    /**
     * Arguments follow field order, and all seven are strings, so swapping two of them (say roleId
     * and roleName) still compiles and goes unnoticed.
     */
    public UserRoleBean(String userId, String loginSign, String loginTime, String serverCode,
                        String roleId, String roleName, String roleLevel) {
        this.userId = userId;
        this.loginSign = loginSign;
        this.loginTime = loginTime;
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginSign() {
        return loginSign;
    }

    public void setLoginSign(String loginSign) {
        this.loginSign = loginSign;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}
