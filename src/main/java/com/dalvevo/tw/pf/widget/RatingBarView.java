/*
 * Draws a horizontal row of five star images. setStarWidth only records a size; createStarBar
 * rebuilds the stars at that size. A tap marks that star and every star to its left as selected,
 * clears the rest, and passes the star's zero-based index to the listener.
 */
package com.dalvevo.tw.pf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvevo.tw.R;

/**
 * Five stars in a row; tapping a star selects it and all before it and reports its position.
 */
public class RatingBarView extends LinearLayout {

    private static final int STAR_COUNT = 5;
    /**
     * Star size in dp; 28 unless setStarWidth is called first.
     */
    private int mStarWidth = 28;

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * @param starWidth width and height of a star in dp
     */
    public void setStarWidth(int starWidth) {
        mStarWidth = starWidth;
    }

    public void createStarBar(final OnEfunItemClickListener listener) {
        // Old stars are removed first, so calling this again replaces the row instead of adding
        // five more stars.
        removeAllViews();
        // dp to pixels, rounded: 28 at density 2.0 is 56.5, which becomes 56; each gap is a
        // quarter of that, 14.
        int size = (int) (mStarWidth * getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < STAR_COUNT; i++) {
            final int position = i;
            ImageView star = new ImageView(getContext());
            star.setImageResource(R.drawable.m_twpf_star);
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = size / 4;
            addView(star, lp);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < getChildCount(); j++) {
                        // Selection is by index, e.g. a tap on the third star (position 2) selects
                        // stars 0 to 2 and clears 3 and 4.
                        getChildAt(j).setSelected(j <= position);
                    }
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    public interface OnEfunItemClickListener {
        void onItemClick(int position);
    }
}
