/*
 * The phone-area answer is nested as data, then area, then hot. Each HotBean is one area with a
 * key, a code, a display name and a number pattern. The setters let entries also be built in code
 * as well as parsed, and every level is null when its key is absent.
 */
package com.dalvevo.common.pf.bean;

import java.util.List;

/**
 * Phone areas offered by the area pickers, each with the pattern a number of that area matches.
 */
public class PhoneArea extends CommonResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private AreaBean area;

        public AreaBean getArea() {
            return area;
        }

        public void setArea(AreaBean area) {
            this.area = area;
        }

        public static class AreaBean {
            /**
             * hot is null when the answer has no hot key, because no default list is set.
             */
            private List<HotBean> hot;

            public List<HotBean> getHot() {
                return hot;
            }

            public void setHot(List<HotBean> hot) {
                this.hot = hot;
            }

            public static class HotBean {
                private String areaKey;
                private String areaCode;
                private String areaName;
                /**
                 * pattern is kept as plain text from the backend or a setter, and nothing here
                 * compiles or checks it.
                 */
                private String pattern;

                public String getAreaKey() {
                    return areaKey;
                }

                public void setAreaKey(String areaKey) {
                    this.areaKey = areaKey;
                }

                /**
                 * The built-in entries of the pickers set only the key ("886", "852"), which is the code.
                 */
                public String getAreaCode() {
                    // This falls back to areaKey only when areaCode is null. For example, an entry
                    // with areaKey "886" and no areaCode reads back "886", while an entry whose
                    // areaCode is set returns that code.
                    return areaCode == null ? areaKey : areaCode;
                }

                public void setAreaCode(String areaCode) {
                    this.areaCode = areaCode;
                }

                public String getAreaName() {
                    return areaName;
                }

                public void setAreaName(String areaName) {
                    this.areaName = areaName;
                }

                public String getPattern() {
                    return pattern;
                }

                public void setPattern(String pattern) {
                    this.pattern = pattern;
                }
            }
        }
    }
}
