package com.dalvevo.tw.pf.widget;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks for its next page once it is scrolled to the last row. It asks once until
 * {@link #completePaging()} says the page arrived.
 */
public class PagingListView extends ListView {

    private OnPagingListener mListener;
    private boolean mPaging;

    public PagingListView(Context context) {
        super(context);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll also fires during layout. The count check keeps an empty list from
                // asking for a page.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    requestPage();
                }
            }
        });
    }

    public void setOnPagingListener(OnPagingListener listener) {
        mListener = listener;
    }

    public void completePaging() {
        mPaging = false;
    }

    private void requestPage() {
        // Without a listener the flag stays false, so a listener set later can still be asked.
        if (mPaging || mListener == null) {
            return;
        }
        mPaging = true;
        mListener.onPaging();
    }

    public interface OnPagingListener {
        void onPaging();
    }
}
