/*
 * A mutable holder that the game fills through setters before a pay. Every field is a String,
 * including the amount and login time, so nothing here parses or validates them.
 * PurchaseHelper.getChannelMenus reads only productId, payMoney and payCurrency from it.
 */
package com.dalvevo.common.pay.bean;

/**
 * One pay as the game asks for it: who pays (user, login sign and time, role), for what product,
 * how much and in which currency.
 */
public class PayEntity {

    /**
     * getChannelMenus takes userId, sign and login time from UserRoleBean instead, so setting them
     * here does not change that request.
     */
    private String userId;
    private String loginSign;
    private String loginTime;
    private String serverCode;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String productId;
    private String remark;
    /**
     * The amount goes into the request map as the same text the game set. For example, "30" and
     * "30.00" are sent differently.
     */
    private String payMoney;
    private String payCurrency;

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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getPayCurrency() {
        return payCurrency;
    }

    public void setPayCurrency(String payCurrency) {
        this.payCurrency = payCurrency;
    }
}
