package com.dalvevo.common.login.bean;

/**
 * Answer of every login request (account, register, third-party, guest, auto login).
 */
public class LoginResultBean {
    /**
     * Filled by Gson; apart from loginType, fields cannot change after parsing.
     */
    private String code;
    private String message;
    private String userId;
    private String sessionToken;
    private String loginType;
    /**
     * Guest login state: eaa035 notice, eaa036 must bind, eaa037 already bound.
     */
    private String status;
    private String refundTip;
    /**
     * "register" when this login created the account.
     */
    private String event;
    private String timestamp;
    private String sign;
    private String behaviorUrl;
    private String undoCancelToken;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getLoginType() {
        return loginType;
    }

    /**
     * The only setter, so loginType can be filled in on the client after parsing.
     */
    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getStatus() {
        return status;
    }

    public String getRefundTip() {
        return refundTip;
    }

    public String getEvent() {
        return event;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getBehaviorUrl() {
        return behaviorUrl;
    }

    public String getUndoCancelToken() {
        return undoCancelToken;
    }
}
