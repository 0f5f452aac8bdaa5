package com.dalvevo.tw.login.callback;

/**
 * Events of the maintenance dialog shown while the server refuses login.
 */
public interface LoginAnnouncementCallback {

    /**
     * The server allows login again.
     */
    void onAllowLogin();

    /**
     * The maintenance countdown ran out.
     */
    void onFinish();
}
