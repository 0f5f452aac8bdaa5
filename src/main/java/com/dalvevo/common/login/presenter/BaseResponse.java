package com.dalvevo.common.login.presenter;

import java.util.Map;

/**
 * Answer with a code, a message and plain string data.
 */
class BaseResponse {
    String code;
    String message;
    Map<String, String> data;

    /**
     * A missing code counts as failure, since equals is called on the constant.
     */
    boolean isSuccess() {
        return LoginCode.SUCCESS.equals(code);
    }

    String get(String key) {
        return data == null ? null : data.get(key);
    }
}
