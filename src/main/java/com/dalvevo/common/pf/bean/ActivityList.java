/*
 * CommonResult supplies the code and message, and result holds one entry per activity, with the
 * name used for its tab and the page URL.
 */
package com.dalvevo.common.pf.bean;

import java.util.List;

/**
 * Running activities of a server, shown as tabs on the news page (code "1000").
 */
public class ActivityList extends CommonResult {
    /**
     * There is no default list, so result is null when the answer has no result key and must be
     * checked before tabs are built.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private String activityName;
        private String activityUrl;

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public String getActivityUrl() {
            return activityUrl;
        }

        public void setActivityUrl(String activityUrl) {
            this.activityUrl = activityUrl;
        }
    }
}
