package com.dalvevo.tw.pay.union;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, which the purchase screen scales its panel by.
 */
public class PurchaseUiHelper {

    private static PurchaseUiHelper instance;
    private final int pxWidth;
    private final int pxHeight;

    private PurchaseUiHelper(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        pxWidth = metrics.widthPixels;
        pxHeight = metrics.heightPixels;
    }

    public static PurchaseUiHelper getInstance(Context context) {
        // Measured again for each context, so a rotated screen gives its new size.
        instance = new PurchaseUiHelper(context);
        return instance;
    }

    public int getPxWidth() {
        return pxWidth;
    }

    public int getPxHeight() {
        return pxHeight;
    }
}
