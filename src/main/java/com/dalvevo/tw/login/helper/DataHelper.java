package com.dalvevo.tw.login.helper;

import android.content.Context;
import android.text.TextUtils;

/**
 * Login state kept between sessions: the last login type and third-party id (auto login), the
 * session the game server handed back, and the names shown on the auto-login page.
 */
public class DataHelper {
    private static final String KEY_AUTO_LOGIN_TYPE = "auto_login_type";
    private static final String KEY_AUTO_LOGIN_THIRD_ID = "auto_login_third_id";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_LOGIN_USER_ID = "login_user_id";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_SIGN = "login_sign";
    private static final String KEY_TIMESTAMP = "login_timestamp";
    /**
     * Set by logout(), cleared by saveAutoLoginType(). Only this flag stops auto login, because
     * the type itself stays.
     */
    private static final String KEY_LOGGED_OUT = "logged_out";
    private static final String KEY_ICON_PREFIX = "icon_url_";
    private static final String KEY_FB_NAME = "fb_account_name";
    private static final String KEY_GOOGLE_NAME = "google_account_name";
    private static final String KEY_HMS_NAME = "hms_account_name";

    /**
     * Auto login runs when an earlier login left a type behind and the player has not logged out
     * since.
     */
    public static boolean isAutoLogin(Context context) {
        // Both reads default to "" and false, so a fresh install never auto logs in.
        return !TextUtils.isEmpty(getAutoLoginType(context)) && !SpUtil.getBoolean(context, KEY_LOGGED_OUT);
    }

    /**
     * Popup mode (no auto-login page, only the login request) is a host setting: bool resource
     * {@code e_config_auto_login_popup}.
     */
    public static boolean isAutoLoginPopup(Context context) {
        // A host without the resource gets id 0, which means no popup mode.
        int id = context.getResources().getIdentifier("e_config_auto_login_popup", "bool", context.getPackageName());
        return id != 0 && context.getResources().getBoolean(id);
    }

    public static void saveAutoLoginType(Context context, String type, String thirdId) {
        SpUtil.save(context, KEY_AUTO_LOGIN_TYPE, type);
        SpUtil.save(context, KEY_AUTO_LOGIN_THIRD_ID, thirdId);
        // A new login clears the logged-out flag and turns auto login back on.
        SpUtil.saveBoolean(context, KEY_LOGGED_OUT, false);
    }

    public static String getAutoLoginType(Context context) {
        return SpUtil.get(context, KEY_AUTO_LOGIN_TYPE);
    }

    public static String getAutoLoginThirdId(Context context) {
        return SpUtil.get(context, KEY_AUTO_LOGIN_THIRD_ID);
    }

    public static void saveThirdLoginType(Context context, String type) {
        // Kept apart from the auto-login type. logout() leaves both in place.
        SpUtil.save(context, KEY_LOGIN_TYPE, type);
    }

    public static String getLoginType(Context context) {
        return SpUtil.get(context, KEY_LOGIN_TYPE);
    }

    /**
     * A null value removes its key in SharedPreferences, and the getter then answers "".
     */
    public static void saveLoginInfo(Context context, String userId, String accessToken, String sign, String timestamp) {
        SpUtil.save(context, KEY_LOGIN_USER_ID, userId);
        SpUtil.save(context, KEY_ACCESS_TOKEN, accessToken);
        SpUtil.save(context, KEY_SIGN, sign);
        SpUtil.save(context, KEY_TIMESTAMP, timestamp);
    }

    public static String getLoginUserId(Context context) {
        return SpUtil.get(context, KEY_LOGIN_USER_ID);
    }

    public static String getAccessToken(Context context) {
        return SpUtil.get(context, KEY_ACCESS_TOKEN);
    }

    public static String getSign(Context context) {
        return SpUtil.get(context, KEY_SIGN);
    }

    public static String getTimestamp(Context context) {
        return SpUtil.get(context, KEY_TIMESTAMP);
    }

    /**
     * Ends the session: the token is dropped and the next login shows the home page.
     */
    public static void logout(Context context) {
        // User id, types and names stay, so the auto-login icon and names still resolve after
        // logout.
        SpUtil.saveBoolean(context, KEY_LOGGED_OUT, true);
        SpUtil.remove(context, KEY_ACCESS_TOKEN);
        SpUtil.remove(context, KEY_SIGN);
        SpUtil.remove(context, KEY_TIMESTAMP);
    }

    public static void saveIconUrlById(Context context, String id, String url) {
        // One key per user id, e.g. "icon_url_42". Entries are never removed here.
        SpUtil.save(context, KEY_ICON_PREFIX + id, url);
    }

    /**
     * The icon cached for the user who logged in last.
     */
    public static String getAutoLoginIcon(Context context) {
        // Keyed by the last login's user id. Empty when no icon was saved for it.
        return SpUtil.get(context, KEY_ICON_PREFIX + getLoginUserId(context));
    }

    public static void saveFacebookAccountName(Context context, String name) {
        SpUtil.save(context, KEY_FB_NAME, name);
    }

    public static String getFacebookAccountName(Context context) {
        return SpUtil.get(context, KEY_FB_NAME);
    }

    public static void saveGoogleAccountName(Context context, String name) {
        SpUtil.save(context, KEY_GOOGLE_NAME, name);
    }

    public static String getGoogleAccountName(Context context) {
        return SpUtil.get(context, KEY_GOOGLE_NAME);
    }

    public static void saveHmsAccountName(Context context, String name) {
        SpUtil.save(context, KEY_HMS_NAME, name);
    }

    public static String getHmsAccountName(Context context) {
        return SpUtil.get(context, KEY_HMS_NAME);
    }
}
