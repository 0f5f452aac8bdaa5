package com.dalvevo.common.feature.download.bean;

/**
 * The result of one file (isFinished false) or of the whole run (isFinished true); code 0 is
 * success, -1 failure.
 */
public class ResultInfo {

    /**
     * All fields are final, so a result cannot change once built.
     */
    private final int code;
    private final String msg;
    private final String path;
    private final String url;
    private final boolean isFinished;

    /**
     * path and url are both Strings, so swapping them compiles silently.
     */
    public ResultInfo(int code, String msg, String path, String url, boolean isFinished) {
        this.code = code;
        this.msg = msg;
        this.path = path;
        this.url = url;
        this.isFinished = isFinished;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFinished() {
        return isFinished;
    }
}
