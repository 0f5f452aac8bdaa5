package com.dalvevo.tw.pf.crop;

import android.graphics.Bitmap;

/**
 * Gets the part of the image the player kept in the crop dialog.
 */
public interface CropCallback {
    /**
     * Called after the dialog has been dismissed. The bitmap is square and lies inside the picked
     * image.
     */
    void success(Bitmap bitmap);
}
