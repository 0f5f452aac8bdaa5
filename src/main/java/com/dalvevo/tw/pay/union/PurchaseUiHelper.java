package com.dalvevo.tw.pay.union;

import android.content.Context;

import com.dalvevo.util.ScreenUtil;

/**
 * Screen size in pixels, which the purchase screen scales its panel by.
 */
public class PurchaseUiHelper {

    private final Context context;

    private PurchaseUiHelper(Context context) {
        this.context = context;
    }

    /**
     * Reads the size of the given context's screen, so a rotated screen gives its new size.
     */
    public static PurchaseUiHelper getInstance(Context context) {
        // A new helper on each call, so no helper outlives the context it was given.
        return new PurchaseUiHelper(context);
    }

    /**
     * Both sizes are read at call time, not when the helper is built.
     */
    public int getPxWidth() {
        return ScreenUtil.getScreenWidth(context);
    }

    public int getPxHeight() {
        return ScreenUtil.getScreenHeight(context);
    }
}
