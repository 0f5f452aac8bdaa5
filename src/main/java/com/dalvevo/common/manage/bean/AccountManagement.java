/*
 * Gson fills this bean from the JSON that AppInfo keeps for the "accountManagement" group, using
 * its implicit no-argument constructor, so the field defaults below apply to any key the group
 * lacks. The nested entries implement Comparable, so a list of them can be sorted by order.
 */
package com.dalvevo.common.manage.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Config group "accountManagement": where and for which versions account deletion is offered.
 * The versions are comma-separated versionCodes.
 */
public class AccountManagement {
    /**
     * Both version lists default to "" rather than null, so a group without these keys still gives
     * a string that can be split safely.
     */
    private String deleteAccountReviewVersion = "";
    private String deleteAccountVersion = "";
    /**
     * This field has no default, so it is null when the group has no URL.
     */
    private String deleteAccountUrl;
    /**
     * Starts as an empty list, so an absent key gives a list that can be iterated rather than
     * null.
     */
    private List<DeleteAccountBean> deleteAccountType = new ArrayList<>();

    public String getDeleteAccountReviewVersion() {
        return deleteAccountReviewVersion;
    }

    public String getDeleteAccountVersion() {
        return deleteAccountVersion;
    }

    public String getDeleteAccountUrl() {
        return deleteAccountUrl;
    }

    public List<DeleteAccountBean> getDeleteAccountType() {
        return deleteAccountType;
    }

    /**
     * One login type whose accounts can be deleted; ordered by order.
     */
    public static class DeleteAccountBean implements Comparable<DeleteAccountBean> {
        private String deleteAccountType;
        private int order;

        public DeleteAccountBean() {
        }

        public String getDeleteAccountType() {
            return deleteAccountType;
        }

        public void setDeleteAccountType(String deleteAccountType) {
            this.deleteAccountType = deleteAccountType;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        @Override
        public int compareTo(DeleteAccountBean other) {
            // Integer.compare avoids the overflow that order - other.order could hit. For example,
            // order 2 against 5 gives a negative result, so a sort puts 2 first, and equal orders
            // compare as 0.
            return Integer.compare(order, other.order);
        }
    }
}
