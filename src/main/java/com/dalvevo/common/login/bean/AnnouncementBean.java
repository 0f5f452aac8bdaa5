/*
 * Gson target for the login announcement reply. It holds the reply's code and message and, in
 * data, the notice title and text, a button label and link, a remaining time and whether login may
 * go ahead. The fields have only getters, so an instance is filled only by deserialization; data
 * is null when the JSON has none.
 */
package com.dalvevo.common.login.bean;

/**
 * Login announcement (maintenance notice).
 */
public class AnnouncementBean {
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
        private String title;
        private String content;
        private String buttonContent;
        private String buttonURL;
        private long remainSecond;
        /**
         * 1 = login allowed, 0 = blocked.
         */
        private int allowLogin;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getButtonContent() {
            return buttonContent;
        }

        public String getButtonURL() {
            return buttonURL;
        }

        public long getRemainSecond() {
            return remainSecond;
        }

        public int getAllowLogin() {
            return allowLogin;
        }
    }
}
