/*
 * Shows a picked bitmap in a full-screen dialog with a draggable square frame and two buttons
 * under it. CropView fits the bitmap into its bounds, places the frame, keeps the frame inside the
 * image while it is dragged, and converts the frame back to bitmap pixels. Cancel only dismisses
 * the dialog. Confirm reads that pixel rectangle, cuts it out of the same bitmap the view draws,
 * dismisses the dialog, and passes the new bitmap to the callback.
 */
package com.dalvevo.tw.pf.crop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevo.tw.R;

/**
 * Shows the picked image with a square frame the player drags over it; confirm hands the framed
 * part of the image to the callback, cancel drops it.
 */
public class CropDialog extends Dialog {

    private final Bitmap mBitmap;
    private final CropCallback mCallback;
    private final CropView mCropView;

    public CropDialog(Activity activity, Bitmap bitmap, CropCallback callback) {
        super(activity, R.style.m_twpf_cs_dialog);
        mBitmap = bitmap;
        mCallback = callback;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        mCropView = new CropView(activity, bitmap);
        // Height 0 with weight 1 gives the crop view all the height the button row leaves free, so
        // the buttons stay visible below the image.
        root.addView(mCropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(activity);
        buttons.addView(button(activity, R.string.m_twpf_crop_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(activity, R.string.m_twpf_crop_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rectangle is read at click time, so it reflects the last drag; getCropRect
                // clamps it to the bitmap, which keeps createBitmap within bounds.
                Rect crop = mCropView.getCropRect();
                Bitmap cropped = Bitmap.createBitmap(mBitmap, crop.left, crop.top, crop.width(), crop.height());
                // The dialog is closed before the callback runs, so the callback sees it already
                // dismissed.
                dismiss();
                mCallback.success(cropped);
            }
        }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private static TextView button(Context context, int text, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        // 12dp becomes pixels with truncation, e.g. 12 at density 2.75 gives 33.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * The image fitted into the view, with a square frame of 80% of its shorter side.
     */
    static class CropView extends View {
        private final Bitmap mBitmap;
        private final Paint mFramePaint = new Paint();
        private final RectF mImage = new RectF();
        private final RectF mFrame = new RectF();
        private float mLastX, mLastY;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            mBitmap = bitmap;
            mFramePaint.setStyle(Paint.Style.STROKE);
            mFramePaint.setColor(Color.WHITE);
            mFramePaint.setStrokeWidth(3);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Fits the whole bitmap with its aspect ratio kept and centres it. For a 1000x500
            // bitmap in a 400x400 view, scale is min(0.4, 0.8) = 0.4, the image is 400x200 at
            // (0,100)-(400,300), and the frame side is 200 * 0.8 = 160, giving
            // (120,120)-(280,280).
            float scale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
            float iw = mBitmap.getWidth() * scale, ih = mBitmap.getHeight() * scale;
            mImage.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
            float side = Math.min(iw, ih) * 0.8f;
            mFrame.set(mImage.centerX() - side / 2, mImage.centerY() - side / 2,
                    mImage.centerX() + side / 2, mImage.centerY() + side / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(mBitmap, null, mImage, null);
            canvas.drawRect(mFrame, mFramePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Clamps the finger's movement so no frame edge leaves the image: the lower bound
                // (image.left - frame.left) is zero or less, the upper (image.right - frame.right)
                // zero or more. With the frame at left 120 over an image at left 0, a drag of -200
                // moves it only -120.
                float dx = Math.max(mImage.left - mFrame.left, Math.min(mImage.right - mFrame.right, event.getX() - mLastX));
                float dy = Math.max(mImage.top - mFrame.top, Math.min(mImage.bottom - mFrame.bottom, event.getY() - mLastY));
                mFrame.offset(dx, dy);
                invalidate();
            }
            // The last position is stored on every event, including ACTION_DOWN, so the first move
            // of a new gesture is measured from where the finger landed and not from the end of
            // the previous drag.
            mLastX = event.getX();
            mLastY = event.getY();
            // Returning true for ACTION_DOWN is what makes Android deliver the following MOVE
            // events to this view.
            return true;
        }

        /**
         * The frame in the image's own pixels; the middle square when the view is not laid out.
         */
        Rect getCropRect() {
            int bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
            // Before onSizeChanged has run, mImage is empty; the fallback is the centred square of
            // 80% of the bitmap's shorter side, the same frame the view starts with.
            if (mImage.width() <= 0) {
                int side = (int) (Math.min(bw, bh) * 0.8f);
                return new Rect((bw - side) / 2, (bh - side) / 2, (bw + side) / 2, (bh + side) / 2);
            }
            // View-to-bitmap factor; the image keeps the bitmap's aspect ratio, so width alone
            // gives it. In the 1000x500 example the factor is 2.5 and the frame
            // (120,120)-(280,280) maps to left 300, top (120-100)*2.5 = 50 and side 400, giving
            // (300,50)-(700,450).
            float scale = bw / mImage.width();
            int left = Math.max(0, (int) ((mFrame.left - mImage.left) * scale));
            int top = Math.max(0, (int) ((mFrame.top - mImage.top) * scale));
            // The side is capped by the room left to the right and below, so float rounding cannot
            // push the rectangle past the bitmap's edges.
            int side = Math.min((int) (mFrame.width() * scale), Math.min(bw - left, bh - top));
            return new Rect(left, top, left + side, top + side);
        }
    }
}
