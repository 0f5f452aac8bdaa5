/*
 * Defines a toast look with corner radius 8, text size 12, padding 24 at the start and 16 at the
 * top, and its own background and text colours. ToastWhiteStyle extends this class, keeps all of
 * these sizes and swaps only the two colours.
 */
package com.tortenor.mobile.commonbase.widget.toast.style;

import android.content.Context;

/**
 * 系统默认的样式
 */
public class ToastBlackStyle extends BaseToastStyle {


    public ToastBlackStyle(Context context) {
        super(context);
    }

    @Override
    public int getCornerRadius() {
        return dp2px(8);
    }

    @Override
    public float getTextSize() {
        return sp2px(12);
    }

    @Override
    public int getPaddingStart() {
        return dp2px(24);
    }

    @Override
    public int getPaddingTop() {
        return dp2px(16);
    }

    @Override
    public int getBackgroundColor() {
        return 0x88000000;
    }

    @Override
    public int getTextColor() {
        return 0xeeffffff;
    }
}
