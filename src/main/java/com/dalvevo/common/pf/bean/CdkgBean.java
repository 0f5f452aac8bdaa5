/*
 * Gson parses the menu answer into a tree. data holds a flag and the top-level list, and each
 * SubListBean can nest further SubListBeans in subList, to whatever depth the JSON has. The
 * setters also let the tree be built or changed in code.
 */
package com.dalvevo.common.pf.bean;

import java.util.List;

/**
 * Menu config of the platform page (code "e1000"): menus "1" person (child "1-2" system info),
 * "2" news, "3" customer service (child "3-2" ask), each with its own sub-menus.
 */
public class CdkgBean extends CommonResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The accessors are named isDVis and setDVis, but Gson maps by field name, so the JSON key
         * stays "dVis". Renaming the field would break parsing.
         */
        private boolean dVis;
        private List<SubListBean> menuInfo;

        public boolean isDVis() {
            return dVis;
        }

        public void setDVis(boolean dVis) {
            this.dVis = dVis;
        }

        public List<SubListBean> getMenuInfo() {
            return menuInfo;
        }

        public void setMenuInfo(List<SubListBean> menuInfo) {
            this.menuInfo = menuInfo;
        }

        public static class SubListBean {
            /**
             * id is a String, so ids such as "3-2" are compared as text, not as numbers.
             */
            private String id;
            private String name;
            private String url;
            /**
             * vis and process are false when their keys are absent.
             */
            private boolean vis;
            private boolean process;
            /**
             * subList is null for a leaf whose JSON has no subList key, so code that walks the
             * tree must stop on null instead of expecting an empty list.
             */
            private List<SubListBean> subList;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public boolean isVis() {
                return vis;
            }

            public void setVis(boolean vis) {
                this.vis = vis;
            }

            public boolean isProcess() {
                return process;
            }

            public void setProcess(boolean process) {
                this.process = process;
            }

            public List<SubListBean> getSubList() {
                return subList;
            }

            public void setSubList(List<SubListBean> subList) {
                this.subList = subList;
            }
        }
    }
}
