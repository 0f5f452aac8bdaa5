/*
 * Gives IToastStyle implementations shared layout defaults. Subclasses supply colours, text size,
 * start and top padding and the corner radius. dp2px and sp2px convert sizes with the display
 * metrics of the given context.
 */
package com.tortenor.mobile.commonbase.widget.toast.style;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

import com.tortenor.mobile.commonbase.widget.toast.IToastStyle;

/**
 * Defaults shared by the toast styles: centred near the bottom, 5 lines at most, padding mirrored
 * from start/top.
 */
public abstract class BaseToastStyle implements IToastStyle {

    /**
     * The context is only used to read display metrics for the conversions.
     */
    private final Context context;

    public BaseToastStyle(Context context) {
        this.context = context;
    }

    protected int dp2px(float dpValue) {
        // applyDimension returns a float, and the cast cuts off the fraction. Example: 3dp at
        // density 2.625 is 7.875, which becomes 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    protected int sp2px(float spValue) {
        // The SP unit includes the user's font scale, so text sizes follow the system font
        // setting.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getGravity() {
        // With BOTTOM gravity, getYOffset counts upward from the bottom edge.
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        // 64dp keeps the toast above the bottom edge of the screen.
        return dp2px(64);
    }

    @Override
    public int getZ() {
        return dp2px(3);
    }

    @Override
    public int getMaxLines() {
        return 5;
    }

    @Override
    public int getPaddingEnd() {
        // The end padding copies the start padding, so a subclass that sets only start and top
        // gets even padding on both sides.
        return getPaddingStart();
    }

    @Override
    public int getPaddingBottom() {
        return getPaddingTop();
    }
}
