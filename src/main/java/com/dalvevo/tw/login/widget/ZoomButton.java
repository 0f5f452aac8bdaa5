/*
 * Builds one icon button of the home page for a login type. The icon drawable is looked up by a
 * name made from the type, a touch listener scales the view while it is pressed, and a click
 * passes the view and the type to the listener set later.
 */
package com.dalvevo.tw.login.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalvevo.tw.login.helper.HomeOnClickListener;
import com.dalvevo.tw.login.helper.ResUtil;

/**
 * Round icon button of the home page for one login type; it shrinks a little while pressed.
 */
public class ZoomButton extends ImageView {
    private final String mType;
    private HomeOnClickListener mListener;

    public ZoomButton(Context context, String type) {
        super(context);
        mType = type;
        // The drawable name puts the type between a fixed prefix and "_btn", except that type
        // "hms" uses "huawei". If no such drawable exists, the id is 0 and the view stays without
        // an image.
        int res = ResUtil.getDrawableId(context, "e_twui4_home_" + ("hms".equals(type) ? "huawei" : type) + "_btn");
        if (res != 0) {
            setImageResource(res);
        }
        setScaleType(ScaleType.FIT_CENTER);
        setContentDescription(type);
        setClickable(true);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setScaleX(0.9f);
                    v.setScaleY(0.9f);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                }
                // Returning false leaves the event to the view's own handling, so the click
                // listener below still fires after the scale change.
                return false;
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that come before setHomeOnClickListener are dropped.
                if (mListener != null) {
                    mListener.onClick(v, mType);
                }
            }
        });
    }

    public String getType() {
        return mType;
    }

    public void setHomeOnClickListener(HomeOnClickListener listener) {
        mListener = listener;
    }
}
