/*
 * Shows a modal loading dialog built entirely in code: a translucent panel holding a spinner and
 * an optional message. The constructor builds the layout once through init, and showDialog later
 * only fills or hides the message before showing. The back key is swallowed and outside touches
 * don't cancel, so the dialog closes only when code calls dismiss or cancel. Exceptions from show
 * and cancel are caught and logged.
 */
package com.tortenor.mobile.commonbase.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortenor.mobile.commonbase.logcat.TortenorLogger;
import com.tortenor.mobile.commonbase.utils.BitmapCacheUtils;
import com.tortenor.mobile.commonbase.utils.DimensionUtils;

public class SDKDialog extends Dialog {

    private Context mContext;

    private TextView message_tv;

    public SDKDialog(Activity context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // requestFeature has to run before setContentView further down, because the window rejects
        // feature requests once content is set.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable of 0 is fully transparent, so only the panel's own background is
        // visible.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        int padding = DimensionUtils.dip2px(mContext, 30);
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER);
        ll.setPadding(padding, padding, padding, padding);
        ll.setBackground(BitmapCacheUtils.getInstance().getStateListDrawableColor(0x77333333, 0x77333333,
                7, 0));
        message_tv = new TextView(getContext());
        message_tv.setTextSize(18);
        message_tv.setTextColor(Color.WHITE);
        ProgressBar pgv = new ProgressBar(getContext().getApplicationContext());
        LinearLayout.LayoutParams pgParam = new LinearLayout.LayoutParams(
                DimensionUtils.dip2px(getContext(), 25), DimensionUtils.dip2px(getContext(), 25));
        ll.addView(pgv, pgParam);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DimensionUtils.dip2px(getContext(), 10);
        ll.addView(message_tv, layoutParams);
        setContentView(ll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(false);
    }

    public void showDialog(String message) {
        // Null or empty text hides the message so that only the spinner shows; a later call with
        // text makes the message visible again.
        if (TextUtils.isEmpty(message)) {
            message_tv.setVisibility(View.GONE);
        } else {
            message_tv.setText(message);
            message_tv.setVisibility(View.VISIBLE);
        }
        show();
    }

    public void showDialog() {
        message_tv.setVisibility(View.GONE);
        show();
    }

    /**
     * Left empty so that pressing back never closes the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void show() {
        try {
            // Showing can throw, for instance when the owning Activity's window is already gone;
            // the failure is only logged.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
            TortenorLogger.d("SDKDialog show失败");
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception e) {
            e.printStackTrace();
            TortenorLogger.d("SDKDialog cancel失败");
        }
        // Releases the Activity reference after cancelling; mContext is read only during init, so
        // clearing it affects nothing later.
        mContext = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false here, and since onBackPressed is empty the dialog still stays open;
        // every other key is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return true;
    }

}
