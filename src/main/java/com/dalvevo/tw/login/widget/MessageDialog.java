package com.dalvevo.tw.login.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with one or two buttons, built in code.
 */
public class MessageDialog extends Dialog {
    private static final String LEFT_NORMAL = "#7d7d7d";
    private static final String LEFT_PRESSED = "#9e9e9e";
    private static final String RIGHT_NORMAL = "#ffbf13";
    private static final String RIGHT_PRESSED = "#ffcf4d";

    private final TextView mMessage;
    private final TextView mLeft;
    private final TextView mRight;

    public MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        root.setPadding(padding, padding, padding, padding);
        root.setMinimumWidth((int) (280 * density));

        mMessage = new TextView(context);
        mMessage.setTextColor(Color.parseColor("#4c4c4c"));
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mMessage.setGravity(Gravity.CENTER);
        root.addView(mMessage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        blp.topMargin = padding;
        root.addView(buttons, blp);

        mLeft = createButton(context, LEFT_NORMAL, LEFT_PRESSED);
        mRight = createButton(context, RIGHT_NORMAL, RIGHT_PRESSED);
        mMessage.setId(android.R.id.message);
        mLeft.setId(android.R.id.button2);
        mRight.setId(android.R.id.button1);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, (int) (40 * density), 1);
        llp.rightMargin = padding / 2;
        buttons.addView(mLeft, llp);
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(0, (int) (40 * density), 1);
        rlp.leftMargin = padding / 2;
        buttons.addView(mRight, rlp);
        mLeft.setVisibility(View.GONE);
        mRight.setVisibility(View.GONE);
        setContentView(root);
    }

    private TextView createButton(Context context, String normal, String pressed) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        button.setClickable(true);
        button.setBackground(createBackground(normal, pressed));
        return button;
    }

    private StateListDrawable createBackground(String normal, String pressed) {
        float radius = 4 * getContext().getResources().getDisplayMetrics().density;
        GradientDrawable n = new GradientDrawable();
        n.setColor(Color.parseColor(normal));
        n.setCornerRadius(radius);
        GradientDrawable p = new GradientDrawable();
        p.setColor(Color.parseColor(pressed));
        p.setCornerRadius(radius);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, p);
        drawable.addState(new int[]{}, n);
        return drawable;
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        mLeft.setText(text);
        mLeft.setOnClickListener(listener);
        mLeft.setVisibility(View.VISIBLE);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        mRight.setText(text);
        mRight.setOnClickListener(listener);
        mRight.setVisibility(View.VISIBLE);
    }

    /**
     * One button across the dialog.
     */
    public void singleButton(String text, View.OnClickListener listener) {
        mLeft.setVisibility(View.GONE);
        setRightButton(text, listener);
    }

    public void setLeftButtonBackgroundColor(String normal, String pressed) {
        mLeft.setBackground(createBackground(normal, pressed));
    }

    public void setRightButtonBackgroundColor(String normal, String pressed) {
        mRight.setBackground(createBackground(normal, pressed));
    }
}
