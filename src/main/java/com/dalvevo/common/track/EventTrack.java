package com.dalvevo.common.track;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

/**
 * The ids the attribution tracking knows this install by.
 */
public class EventTrack {

    /**
     * The attribution SDK's id of this install.
     */
    public static String getTrackId(Context context) {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }
}
