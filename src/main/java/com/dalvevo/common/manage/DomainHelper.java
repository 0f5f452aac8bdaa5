package com.dalvevo.common.manage;

import android.content.Context;

import com.dalvevo.util.ResourceUtil;

/**
 * The channel's domains. They are settings: string resources named "e_config_domain_" + key,
 * which a host app overrides.
 */
public class DomainHelper {
    /** Backend of the login screens (accounts, captcha, binding). */
    public static final String LOGIN = "efunLoginPreferredUrl";
    /** Backend of the platform (member centre, news, customer service). */
    public static final String PLATFORM = "efunPlatformPreferredUrl";
    /** Backend of the pay channels. */
    public static final String PAY = "efunPayPreferredUrl";
    /** Backend of the server config groups ({@link AppInfo}). */
    public static final String CONFIG = "efunConfigPreferredUrl";
    /** Web pages (login-redirect.html ...). */
    public static final String PLATFORM_WEB = "efunPlatformWebPreferredUrl";

    /**
     * The domain named by key, always ending with "/" ("" when not set).
     */
    public static String getDomain(Context context, String key) {
        String domain = getDomainValue(context, key);
        // An empty value stays "" so callers can tell that it is not set. Otherwise at most one
        // "/" is added; for example "x" gives "x/" and "x/" stays "x/".
        if (domain.isEmpty() || domain.endsWith("/")) {
            return domain;
        }
        return domain + "/";
    }

    /**
     * The setting named by key as written, e.g. a page such as "useterms" ("" when not set).
     */
    public static String getDomainValue(Context context, String key) {
        // For LOGIN the resource name is "e_config_domain_efunLoginPreferredUrl". The trim keeps
        // stray whitespace in the resource out of URLs.
        return ResourceUtil.getStringByName(context, "e_config_domain_" + key).trim();
    }
}
