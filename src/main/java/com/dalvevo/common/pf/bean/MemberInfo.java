/*
 * Gson parses the member-centre answer into nested beans. CommonResult gives the code and message.
 * result holds the token, userInfo with the profile and the phone, email and account bindings, and
 * memberInfo with the member status. Any level is null when its key is absent, so a reader steps
 * down through result, userInfo and phoneInfo with one null check per level. Setters exist only
 * for values that code may change after parsing, such as the whole user block, the icon and the
 * binding fields.
 */
package com.dalvevo.common.pf.bean;

/**
 * The member centre's view of the account: token, user info with its bindings, member status.
 */
public class MemberInfo extends CommonResult {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private String token;
        /**
         * setUserInfo replaces the whole user block, while token and memberInfo keep their values.
         */
        private UserInfoBean userInfo;
        private MemberInfoBean memberInfo;

        public String getToken() {
            return token;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public MemberInfoBean getMemberInfo() {
            return memberInfo;
        }

        public static class UserInfoBean {
            private String uid;
            private String username;
            private String icon;
            private String sex;
            private String wechat;
            private PhoneInfoBean phoneInfo;
            private EmailInfoBean emailInfo;
            private StatusInfoBean statusInfo;

            public String getUid() {
                return uid;
            }

            public String getUsername() {
                return username;
            }

            public String getIcon() {
                return icon;
            }

            /**
             * setIcon lets the icon be changed in place without fetching the member info again.
             */
            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getSex() {
                return sex;
            }

            public String getWechat() {
                return wechat;
            }

            public PhoneInfoBean getPhoneInfo() {
                return phoneInfo;
            }

            public EmailInfoBean getEmailInfo() {
                return emailInfo;
            }

            public StatusInfoBean getStatusInfo() {
                return statusInfo;
            }

            public static class PhoneInfoBean {
                /**
                 * The field isAuthPhone produces the accessors isIsAuthPhone and setIsAuthPhone.
                 * Gson reads the JSON key "isAuthPhone" from the field name, so renaming the
                 * accessors is harmless but renaming the field breaks parsing.
                 */
                private boolean isAuthPhone;
                private String phone;
                /**
                 * areaCode and phone are separate strings, and nothing in this bean joins or
                 * checks them.
                 */
                private String areaCode;

                public boolean isIsAuthPhone() {
                    return isAuthPhone;
                }

                public void setIsAuthPhone(boolean isAuthPhone) {
                    this.isAuthPhone = isAuthPhone;
                }

                public String getPhone() {
                    return phone;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public String getAreaCode() {
                    return areaCode;
                }

                public void setAreaCode(String areaCode) {
                    this.areaCode = areaCode;
                }
            }

            public static class EmailInfoBean {
                /**
                 * The same naming rule applies as for the phone flag: the JSON key is
                 * "isAuthEmail", and the accessors are isIsAuthEmail and setIsAuthEmail.
                 */
                private boolean isAuthEmail;
                private String email;

                public boolean isIsAuthEmail() {
                    return isAuthEmail;
                }

                public void setIsAuthEmail(boolean isAuthEmail) {
                    this.isAuthEmail = isAuthEmail;
                }

                public String getEmail() {
                    return email;
                }

                public void setEmail(String email) {
                    this.email = email;
                }
            }

            public static class StatusInfoBean {
                /**
                 * This flag follows the same pattern and is false when the key is absent.
                 */
                private boolean isBindEfunAccount;

                public boolean isIsBindEfunAccount() {
                    return isBindEfunAccount;
                }

                public void setIsBindEfunAccount(boolean isBindEfunAccount) {
                    this.isBindEfunAccount = isBindEfunAccount;
                }
            }
        }

        public static class MemberInfoBean {
            /**
             * memberStatusInfo is null when the answer lacks it, so check it before calling
             * isGetBindPhoneGift.
             */
            private MemberStatusInfoBean memberStatusInfo;

            public MemberStatusInfoBean getMemberStatusInfo() {
                return memberStatusInfo;
            }

            public static class MemberStatusInfoBean {
                /**
                 * The field getBindPhoneGift gets the boolean accessor isGetBindPhoneGift, and its
                 * JSON key is "getBindPhoneGift". It has no setter, so only Gson sets it.
                 */
                private boolean getBindPhoneGift;

                public boolean isGetBindPhoneGift() {
                    return getBindPhoneGift;
                }
            }
        }
    }
}
