// Stand-in for the channel SDK (com.efun), a thin adapter onto com.dalvevo.tw.TwEntrance (DESIGN.md §4):
// a share request: the images and text for one app, and the result callback.
package com.efun.sdk.entrance.entity;

import android.graphics.Bitmap;

import com.efun.sdk.callback.EfunShareCallback;

public class EfunShareEntity {
    private final String targetPackage;
    private final Bitmap[] images;
    private final String text;
    private final EfunShareCallback callback;

    public EfunShareEntity(String targetPackage, Bitmap[] images, String text, EfunShareCallback callback) {
        this.targetPackage = targetPackage;
        this.images = images;
        this.text = text;
        this.callback = callback;
    }

    /** The package of the app that takes the share. */
    public String getTargetPackage() { return targetPackage; }

    public Bitmap[] getImages() { return images; }

    public String getText() { return text; }

    public EfunShareCallback getCallback() { return callback; }
}
