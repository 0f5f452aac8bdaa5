package com.dalvevo.common.login.presenter;

/**
 * Answer codes of the channel backend's login requests.
 */
public final class LoginCode {
    public static final String SUCCESS = "e1000";
    public static final String WRONG_PASSWORD = "e1001";
    public static final String NO_ACCOUNT = "e1002";
    public static final String BLOCKED = "e1003";
    public static final String NEED_CAPTCHA = "e1004";
    /**
     * NEED_CAPTCHA and WRONG_CAPTCHA both make LoginRequest.dispatch show the image captcha.
     * NEED_BEHAVIOR opens the behaviour page instead.
     */
    public static final String NEED_BEHAVIOR = "e1005";
    /**
     * The account is waiting for deletion; the answer carries the undo token.
     */
    public static final String ACCOUNT_CANCEL = "e1006";
    /**
     * Login is closed for maintenance; the announcement tells until when.
     */
    public static final String ANNOUNCEMENT = "e1007";
    public static final String WRONG_CAPTCHA = "e1009";
    /**
     * The session token is unknown or expired.
     */
    public static final String SESSION_INVALID = "e1010";
    /**
     * LoginRequest.dispatch has no branch for this code, so there it ends in loginFailed.
     */
    public static final String NEW_DEVICE = "eaa109";
    public static final String PHONE_BOUND = "e1012";
    public static final String OTHER_ACCOUNT_BOUND = "e1013";
    public static final String EMAIL_BOUND = "e1014";

    private LoginCode() {
    }
}
