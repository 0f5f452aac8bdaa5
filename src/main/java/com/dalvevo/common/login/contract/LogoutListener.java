package com.dalvevo.common.login.contract;

/**
 * Result of {@code TwEntrance.logout}.
 */
public interface LogoutListener {

    void onLogoutSucceed();

    /**
     * Success carries no data; only failure gets a message.
     */
    void onLogoutFailed(String message);
}
