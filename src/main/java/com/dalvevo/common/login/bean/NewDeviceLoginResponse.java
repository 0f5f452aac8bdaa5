/*
 * Gson target for the new-device login reply: code and message, and in data a phone, an email and
 * a transfer URL. Only getters exist, and data and its fields stay null when they are absent from
 * the JSON.
 */
package com.dalvevo.common.login.bean;

public class NewDeviceLoginResponse {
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
        private String phone;
        private String email;
        private String transferURL;

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getTransferURL() {
            return transferURL;
        }
    }
}
