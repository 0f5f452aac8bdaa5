/*
 * Gson fills this bean from the pay/channelMenus answer. It holds the backend's code and message
 * beside data, a list with one ChannelBean per channel offered.
 */
package com.dalvevo.common.pay.bean;

import java.util.List;

/**
 * The payment channels the backend offers for a pay.
 */
public class ChannelMenusResult {

    private String code;
    private String message;
    /**
     * This field has no default list, so it is null when the answer carries no data key.
     */
    private List<ChannelBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ChannelBean> getData() {
        return data;
    }

    /**
     * The bean has only getters, so its values are set solely by Gson through reflection on the
     * private fields.
     */
    public static class ChannelBean {
        private String menuName;
        private String channelIcon;
        private String content;
        private String curLab;
        private String cornerIcon;
        private String mainTitle;
        private String subTitle;
        /**
         * nat and pcd are false when their keys are absent, since Gson leaves unset primitives at
         * false.
         */
        private boolean nat;
        private boolean pcd;
        private String pcdLab;

        public String getMenuName() {
            return menuName;
        }

        public String getChannelIcon() {
            return channelIcon;
        }

        public String getContent() {
            return content;
        }

        public String getCurLab() {
            return curLab;
        }

        public String getCornerIcon() {
            return cornerIcon;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public boolean isNat() {
            return nat;
        }

        public boolean isPcd() {
            return pcd;
        }

        public String getPcdLab() {
            return pcdLab;
        }
    }
}
