// Stand-in for the channel SDK (com.efun), a thin adapter onto com.dalvevo.tw.TwEntrance (DESIGN.md §4):
// an account-binding request: bind a phone, or ask for the binding state.
package com.efun.sdk.entrance.entity;

public class EfunBindEntity {
    public enum EfunBindingType {
        BIND_PHONE,
        CHECK_PHONE_BINDING_STATE
    }

    /** The outcome of a bind request: code 1 is done, 2 is failed. */
    public static class BindResult {
        private final int code;
        private final String msg;
        private final boolean bindAccount;
        private final boolean bindPhone;
        private final boolean bindThirdPlatform;
        private final Object bindInfo;

        public BindResult(int code, String msg, boolean bindAccount, boolean bindPhone, boolean bindThirdPlatform, Object bindInfo) {
            this.code = code;
            this.msg = msg;
            this.bindAccount = bindAccount;
            this.bindPhone = bindPhone;
            this.bindThirdPlatform = bindThirdPlatform;
            this.bindInfo = bindInfo;
        }

        public int getCode() { return code; }

        public String getMsg() { return msg; }

        public boolean isBindAccount() { return bindAccount; }

        public boolean isBindPhone() { return bindPhone; }

        public boolean isBindThirdPlatform() { return bindThirdPlatform; }

        public Object getBindInfo() { return bindInfo; }
    }

    public interface BindCallback {
        void onResult(BindResult result);
    }

    private final EfunBindingType bindType;
    private final String userId;
    private final String roleId;
    private final String serverId;
    private final BindCallback callback;

    private EfunBindEntity(Builder builder) {
        bindType = builder.bindType;
        userId = builder.userId;
        roleId = builder.roleId;
        serverId = builder.serverId;
        callback = builder.callback;
    }

    public EfunBindingType getBindType() { return bindType; }

    public String getUserId() { return userId; }

    public String getRoleId() { return roleId; }

    public String getServerId() { return serverId; }

    public BindCallback getCallback() { return callback; }

    public static class Builder {
        private EfunBindingType bindType;
        private String userId;
        private String roleId;
        private String serverId;
        private BindCallback callback;

        public Builder bindType(EfunBindingType bindType) {
            this.bindType = bindType;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder roleInfo(String roleId, String serverId) {
            this.roleId = roleId;
            this.serverId = serverId;
            return this;
        }

        public Builder bindCallback(BindCallback callback) {
            this.callback = callback;
            return this;
        }

        public EfunBindEntity build() {
            return new EfunBindEntity(this);
        }
    }
}
