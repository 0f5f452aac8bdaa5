package com.dalvevo.tw.login.helper;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Resources looked up by name, so hosts and locales can replace them.
 */
public class ResUtil {

    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // An unknown name gives "" instead of throwing.
        return id == 0 ? "" : context.getResources().getString(id);
    }

    /**
     * @return the drawable's id, 0 when there is none of that name
     */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * The layouts carry the Traditional Chinese texts; any other locale swaps them by name.
     */
    public static boolean isTraditionalChinese(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Only the first preferred locale counts.
        Locale locale = config.getLocales().get(0);
        if (!"zh".equals(locale.getLanguage())) {
            return false;
        }
        String country = locale.getCountry();
        // zh with region TW, HK or MO, or script Hant. zh-TW and zh-Hant-CN count, zh-CN does not.
        return "TW".equals(country) || "HK".equals(country) || "MO".equals(country) || "Hant".equals(locale.getScript());
    }

    /**
     * Host setting (bool e_config_mask_transparent_box): the maintenance countdown digits get no
     * box.
     */
    public static boolean isTransparentBox(Context context) {
        // A host without the resource gets id 0, so the box is drawn.
        int id = context.getResources().getIdentifier("e_config_mask_transparent_box", "bool", context.getPackageName());
        return id != 0 && context.getResources().getBoolean(id);
    }
}
