/*
 * Scales the view to 90% on press and back on release or cancel, then leaves the event to
 * ImageView's own handling.
 */
package com.dalvevo.tw.pay.union.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image button that shrinks a little while pressed.
 */
public class ZoomImageView extends ImageView {

    private static final float PRESSED_SCALE = 0.9f;

    public ZoomImageView(Context context) {
        super(context);
        setClickable(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setScaleX(PRESSED_SCALE);
                setScaleY(PRESSED_SCALE);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScaleX(1f);
                setScaleY(1f);
                break;
            default:
                break;
        }
        // Passing the event on keeps the normal click handling, which relies on the clickable flag
        // set in the constructor.
        return super.onTouchEvent(event);
    }
}
