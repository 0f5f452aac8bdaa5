/*
 * Gson target for a bind-check reply; data says whether a binding exists and gives the bound user
 * name. bind stays false when the JSON leaves it out.
 */
package com.dalvevo.common.login.bean;

public class CheckBindResponse {
    private String code;
    private String message;
    private CheckBindBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public CheckBindBean getData() {
        return data;
    }

    public static class CheckBindBean {
        private boolean bind;
        private String userName;

        public boolean isBind() {
            return bind;
        }

        public String getUserName() {
            return userName;
        }
    }
}
