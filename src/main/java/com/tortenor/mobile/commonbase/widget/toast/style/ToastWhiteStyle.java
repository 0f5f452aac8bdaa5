/*
 * Reuses every size from ToastBlackStyle and overrides only the background and text colours.
 */
package com.tortenor.mobile.commonbase.widget.toast.style;

import android.content.Context;

/**
 * 白色样式
 */
public class ToastWhiteStyle extends ToastBlackStyle {


    public ToastWhiteStyle(Context context) {
        super(context);
    }

    @Override
    public int getBackgroundColor() {
        return 0xffeaeaea;
    }

    @Override
    public int getTextColor() {
        return 0xbb000000;
    }
}
