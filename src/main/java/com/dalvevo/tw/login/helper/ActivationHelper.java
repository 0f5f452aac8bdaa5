package com.dalvevo.tw.login.helper;

import android.content.Context;

/**
 * Closed tests: with bool e_config_need_activation set, the device must enter an activation code
 * once before the login page.
 */
public class ActivationHelper {
    private static final String KEY_ACTIVATED = "device_activated";

    public static boolean isNeedActivation(Context context) {
        // A host without this resource gets id 0 and never needs activation.
        int id = context.getResources().getIdentifier("e_config_need_activation", "bool", context.getPackageName());
        boolean required = id != 0 && context.getResources().getBoolean(id);
        return required && !SpUtil.getBoolean(context, KEY_ACTIVATED);
    }

    public static void setActivated(Context context) {
        // Set once. Nothing here clears it.
        SpUtil.saveBoolean(context, KEY_ACTIVATED, true);
    }
}
