/*
 * Turns an IToastStyle into a single custom Toast and drives it from the main thread. ToastUtils
 * calls create, then bind, and after that show and cancel may come from any thread. Both post to
 * the main handler, so they run in the order they were called. Every show reuses the bound Toast,
 * so new text replaces the old text.
 */
package com.tortenor.mobile.commonbase.widget.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Default strategy: one Toast whose view is a TextView drawn from the style; each show replaces
 * the text on the main thread, long texts stay longer.
 */
public class ToastStrategy implements IToastStrategy {

    /**
     * The handler belongs to the main looper, so show and cancel always touch the Toast on the
     * main thread, whatever thread calls them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IToastStyle style;
    /**
     * Stays null until bind runs. Until then, the posted show and cancel do nothing.
     */
    private Toast toast;

    public ToastStrategy(IToastStyle style) {
        this.style = style;
    }

    @Override
    public void bind(Toast toast) {
        this.toast = toast;
    }

    @Override
    @SuppressWarnings("deprecation")
    public Toast create(Application application) {
        TextView textView = new TextView(application);
        textView.setTextColor(style.getTextColor());
        // Sizes from the style are already in pixels, for example from sp2px, so COMPLEX_UNIT_PX
        // stops them from being scaled again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
        textView.setMaxLines(style.getMaxLines());
        // Relative padding swaps start and end in right-to-left layouts.
        textView.setPaddingRelative(style.getPaddingStart(), style.getPaddingTop(),
                style.getPaddingEnd(), style.getPaddingBottom());
        GradientDrawable background = new GradientDrawable();
        background.setColor(style.getBackgroundColor());
        // The background is a plain GradientDrawable, so only its fill colour and corner radius
        // come from the style.
        background.setCornerRadius(style.getCornerRadius());
        textView.setBackground(background);
        // The Z value lifts the view so that its shadow follows the rounded background.
        textView.setZ(style.getZ());
        Toast toast = new Toast(application);
        toast.setView(textView);
        // The style's offsets are measured from the edge chosen by its gravity.
        toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
        return toast;
    }

    @Override
    public void show(final CharSequence text) {
        handler.post(new Runnable() {
            @Override
            @SuppressWarnings("deprecation")
            public void run() {
                // A show posted before bind has run is dropped.
                if (toast == null) return;
                // create always sets a TextView, so this branch normally applies. setText is only
                // used if another view has been bound.
                if (toast.getView() instanceof TextView) {
                    ((TextView) toast.getView()).setText(text);
                } else {
                    toast.setText(text);
                }
                // Texts longer than 20 characters stay longer. For example, a 21-character text
                // gets LENGTH_LONG and a 20-character text gets LENGTH_SHORT.
                toast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                // The same Toast object is shown again each time, so quick repeated calls update a
                // single toast instead of stacking new ones.
                toast.show();
            }
        });
    }

    @Override
    public void cancel() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cancelling is posted too, so it runs after any show that was posted earlier.
                if (toast != null) toast.cancel();
            }
        });
    }
}
