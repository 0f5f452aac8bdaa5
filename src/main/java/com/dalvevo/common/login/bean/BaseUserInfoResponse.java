/*
 * Gson target for a user-info reply: code and message, and in data the user's id, name and icon.
 * There are no setters, so values come only from parsing, and data stays null when the reply
 * leaves it out.
 */
package com.dalvevo.common.login.bean;

public class BaseUserInfoResponse {
    private String code;
    private String message;
    private BaseUserInfoBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public BaseUserInfoBean getData() {
        return data;
    }

    public static class BaseUserInfoBean {
        private String userId;
        private String userName;
        private String icon;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getIcon() {
            return icon;
        }
    }
}
