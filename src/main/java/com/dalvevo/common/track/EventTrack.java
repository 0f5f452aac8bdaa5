package com.dalvevo.common.track;

import android.content.Context;

import com.dalvevo.third.AppsflyerProxy;

/**
 * The ids the attribution tracking knows this install by.
 */
public class EventTrack {

    /**
     * The attribution SDK's id of this install ("" when the SDK is not available).
     */
    public static String getTrackId(Context context) {
        // Looked up on each call; nothing is cached here.
        return AppsflyerProxy.getAppsflyerId(context);
    }
}
