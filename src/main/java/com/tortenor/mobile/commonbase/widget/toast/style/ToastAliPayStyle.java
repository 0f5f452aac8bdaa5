/*
 * Supplies a fixed toast look for BaseToastStyle: bottom-centred placement with a vertical offset,
 * corner radius 5, text size 16, padding 16 at the start and 10 at the top, plus its own
 * background and text colours. Each literal size is passed through the inherited dp2px or sp2px
 * helper before it is returned.
 */
package com.tortenor.mobile.commonbase.widget.toast.style;

import android.content.Context;
import android.view.Gravity;

/**
 * 仿支付宝
 */
public class ToastAliPayStyle extends BaseToastStyle {


    public ToastAliPayStyle(Context context) {
        super(context);
    }

    @Override
    public int getYOffset() {
        // Among the styles shown, this is the only one that overrides the vertical offset, and it
        // pairs that offset with the bottom gravity below.
        return dp2px(100);
    }

    @Override
    public int getCornerRadius() {
        return dp2px(5);
    }

    @Override
    public float getTextSize() {
        return sp2px( 16);
    }

    @Override
    public int getPaddingStart() {
        return dp2px(16);
    }

    @Override
    public int getPaddingTop() {
        return dp2px(10);
    }

    @Override
    public int getBackgroundColor() {
        return 0xee575757;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getTextColor() {
        return 0xffffffff;
    }
}
