/*
 * Gives a toast style with corner radius 4, text size 12, padding 16 at the start and 14 at the
 * top, fixed background and text colours, and a Z value of 0.
 */
package com.tortenor.mobile.commonbase.widget.toast.style;

import android.content.Context;

/**
 * 仿QQ
 */
public class ToastQQStyle extends BaseToastStyle {


    public ToastQQStyle(Context context) {
        super(context);
    }

    @Override
    public int getCornerRadius() {
        return dp2px(4);
    }

    @Override
    public float getTextSize() {
        return sp2px( 12);
    }

    @Override
    public int getPaddingStart() {
        return dp2px(16);
    }

    @Override
    public int getPaddingTop() {
        return dp2px(14);
    }

    @Override
    public int getBackgroundColor() {
        return 0xff333333;
    }

    @Override
    public int getTextColor() {
        return 0xffe3e3e3;
    }

    /**
     * Returns 0 in place of the inherited Z value, and unlike the size getters it does not pass
     * through dp2px.
     */
    @Override
    public int getZ() {
        return 0;
    }
}
