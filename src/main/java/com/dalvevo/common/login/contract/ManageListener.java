package com.dalvevo.common.login.contract;

/**
 * Result of {@code TwEntrance.startAccountManager}.
 */
public interface ManageListener {

    /**
     * The password of the current account was changed; the session must log in again.
     */
    void onPasswordChanged(String account);

    /**
     * The account manager was closed.
     */
    void onClose();
}
