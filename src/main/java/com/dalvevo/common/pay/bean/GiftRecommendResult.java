package com.dalvevo.common.pay.bean;

/**
 * The backend's answer whether a gift offer applies to the role at a point area.
 */
public class GiftRecommendResult {

    private String code;
    private String message;
    private ResultData data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultData getData() {
        return data;
    }

    public static class ResultData {
        /**
         * getData() is null when the answer has no data. isSatisfied then cannot be read.
         */
        private boolean isSatisfied;

        public boolean isSatisfied() {
            return isSatisfied;
        }
    }
}
