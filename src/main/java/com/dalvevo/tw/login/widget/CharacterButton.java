package com.dalvevo.tw.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dalvevo.tw.login.helper.HomeOnClickListener;
import com.dalvevo.tw.login.helper.ResUtil;

/**
 * Large text button of the home page for one login type.
 */
public class CharacterButton extends TextView {
    private final String mType;
    private HomeOnClickListener mListener;

    public CharacterButton(Context context, String type) {
        this(context, type, false);
    }

    /**
     * @param fullWidth true for a button alone on its row (larger text)
     */
    public CharacterButton(Context context, String type, boolean fullWidth) {
        super(context);
        mType = type;
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, fullWidth ? 16 : 14);
        setText(ResUtil.getString(context, "e_twui4_home_btn_" + type));
        setBackground(createBackground(HomeButtons.color(type)));
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(v, mType);
                }
            }
        });
    }

    private StateListDrawable createBackground(int color) {
        float radius = 6 * getResources().getDisplayMetrics().density;
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(color);
        normal.setCornerRadius(radius);
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(color);
        pressed.setAlpha(180);
        pressed.setCornerRadius(radius);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    public String getType() {
        return mType;
    }

    public void setHomeOnClickListener(HomeOnClickListener listener) {
        mListener = listener;
    }
}
