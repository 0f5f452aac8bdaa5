/*
 * Loads images into ImageViews through Glide, tied to an Activity's lifecycle. Each load first
 * checks the Activity, and returns without loading when it is null or closing.
 */
package com.dalvevo.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtil {

    public static void loadRes(Activity activity, int resId, ImageView imageView) {
        // The guard comes before Glide.with, because with() on a dead Activity fails instead of
        // loading.
        if (isGone(activity)) {
            return;
        }
        Glide.with(activity).load(resId).into(imageView);
    }

    /**
     * Loads the image cropped to a circle.
     */
    public static void loadUrlIntoRoundImage(Activity activity, String url, ImageView imageView) {
        if (isGone(activity)) {
            return;
        }
        // circleCropTransform scales the image and cuts it to a circle, so no round mask is needed
        // on the ImageView.
        Glide.with(activity).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    // Glide refuses a destroyed activity.
    private static boolean isGone(Activity activity) {
        // isFinishing also covers the time between finish() and onDestroy, when loading is no
        // longer useful.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
