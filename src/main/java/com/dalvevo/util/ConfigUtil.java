/*
 * Each method returns one string resource looked up by name through ResourceUtil, so a host app
 * supplies these values by defining resources with the same names.
 */
package com.dalvevo.util;

import android.content.Context;

/**
 * The game's channel settings, string resources a host app overrides.
 */
public class ConfigUtil {

    public static String getGameCode(Context context) {
        return ResourceUtil.getStringByName(context, "e_config_game_code");
    }

    public static String getSdkLanguage(Context context) {
        return ResourceUtil.getStringByName(context, "e_config_sdk_language");
    }

    public static String getAppPlatform(Context context) {
        return ResourceUtil.getStringByName(context, "e_config_app_platform");
    }

    public static String getAdvertiser(Context context) {
        return ResourceUtil.getStringByName(context, "e_config_advertiser");
    }
}
