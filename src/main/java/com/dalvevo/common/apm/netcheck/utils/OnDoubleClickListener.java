/*
 * Turns touches on a view into a double-click callback by timing successive ACTION_DOWN events.
 */
package com.dalvevo.common.apm.netcheck.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Two taps within 300 ms make a double click.
 */
public class OnDoubleClickListener implements View.OnTouchListener {
    private static final long INTERVAL = 300;
    private final Callback mCallback;
    /**
     * Event time of the first tap of a pending pair, 0 when none is pending.
     */
    private long mLastTap;

    public OnDoubleClickListener(Callback callback) {
        mCallback = callback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long now = event.getEventTime();
            // Example: downs at 1000 and 1250 ms give 250 < 300, a double click; downs at 1000 and
            // 1400 instead make 1400 the new first tap.
            if (mLastTap != 0 && now - mLastTap < INTERVAL) {
                // Cleared so a third quick tap starts a new pair instead of firing again.
                mLastTap = 0;
                if (mCallback != null) {
                    mCallback.onDoubleClick();
                }
            } else {
                mLastTap = now;
            }
        }
        // Every event is consumed, so the view's own onTouchEvent never runs.
        return true;
    }

    public interface Callback {
        void onDoubleClick();
    }
}
