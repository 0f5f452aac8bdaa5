/*
 * Holds the reply thread of one question: result lists the entries, and each entry carries who
 * replied, when, the text, an optional picture and icon, and a score.
 */
package com.dalvevo.common.pf.bean;

import java.util.List;

/**
 * The replies to one question, in order: the player's ("player") and customer service's ("cs").
 */
public class QuestionDetail extends CommonResult {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int id;
        private String replyRole;
        private String replyTime;
        private String content;
        private String pictureUrl;
        private String icon;
        private String score;

        /**
         * A reply's id is an int here, while a question's id in QuestionList is a String;
         * CsReplyPresenter.csReplyScore takes the reply id as a String.
         */
        public int getId() {
            return id;
        }

        public String getReplyRole() {
            return replyRole;
        }

        public String getReplyTime() {
            return replyTime;
        }

        public String getContent() {
            return content;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getIcon() {
            return icon;
        }

        public String getScore() {
            return score;
        }
    }
}
