package com.dalvevo.common.pf.bean;

import java.util.List;

/**
 * One page of the player's questions, new (answered, not closed) or old.
 */
public class QuestionList extends CommonResult {
    private int pageIndex;
    private int totalPage;
    private List<ResultBean> result;

    public int getPageIndex() {
        return pageIndex;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String createTime;
        private String theQuestions;
        private String img;

        public String getId() {
            return id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getTheQuestions() {
            return theQuestions;
        }

        public String getImg() {
            return img;
        }

        /**
         * A question is the same question on every page it comes back on: pages are merged by id.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ResultBean)) return false;
            // A null id is never equal to anything but the same object, so questions without an id
            // are never merged.
            return id != null && id.equals(((ResultBean) o).id);
        }

        @Override
        public int hashCode() {
            // Must agree with equals: equal ids give equal hashes, and a null id hashes to 0.
            return id == null ? 0 : id.hashCode();
        }
    }
}
