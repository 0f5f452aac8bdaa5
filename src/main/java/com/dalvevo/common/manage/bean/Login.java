/*
 * Gson fills this bean from the kept "login" group. newDeviceCheckConfig stays null when the key
 * is absent, while logintype starts as an empty list and so never reads back null for an absent
 * key.
 */
package com.dalvevo.common.manage.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Config group "login": the new-device check and the login types in their order.
 */
public class Login {
    private NewDeviceCheckConfigBean newDeviceCheckConfig;
    private List<LogintypeBean> logintype = new ArrayList<>();

    public NewDeviceCheckConfigBean getNewDeviceCheckConfig() {
        return newDeviceCheckConfig;
    }

    public List<LogintypeBean> getLogintype() {
        return logintype;
    }

    public static class NewDeviceCheckConfigBean {
        /**
         * This is false when the key is absent, because Gson leaves an unset primitive at its
         * default.
         */
        private boolean newDeviceCheck;
        /** Comma-separated versionCodes the check skips. */
        private String newDeviceCheckVersion = "";

        public boolean isNewDeviceCheck() {
            return newDeviceCheck;
        }

        public String getNewDeviceCheckVersion() {
            return newDeviceCheckVersion;
        }
    }

    public static class LogintypeBean {
        private String logintype;
        /**
         * order is 0 when absent, and the bean does not sort the list itself.
         */
        private int order;

        public String getLogintype() {
            return logintype;
        }

        public int getOrder() {
            return order;
        }
    }
}
