package com.dalvevo.common.pf.bean;

/**
 * Plain answer of the platform backend: a code ("1000" or "e1000" on success, by request) and a message.
 */
public class CommonResult {
    /**
     * Which success code applies depends on the request, "1000" or "e1000". Compare with the one
     * that request uses.
     */
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
