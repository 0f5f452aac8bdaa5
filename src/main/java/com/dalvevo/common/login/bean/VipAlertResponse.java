/*
 * Gson target for a VIP alert reply; data.needAlert is false unless the JSON sets it to true, and
 * data is null if omitted.
 */
package com.dalvevo.common.login.bean;

public class VipAlertResponse {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean needAlert;

        public boolean isNeedAlert() {
            return needAlert;
        }
    }
}
