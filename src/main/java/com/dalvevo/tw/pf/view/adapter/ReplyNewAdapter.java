/*
 * Feeds a ListView with rows of creation time above question text, built in code. setDatas
 * replaces the whole shown list with a copy of the given one. Rows are reused through convertView,
 * and a tap passes the row's question bean to the callback, if one is set.
 */
package com.dalvevo.tw.pf.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevo.common.pf.bean.QuestionList;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the questions customer service has answered and that are still open: time and question; a tap opens its replies.
 */
public class ReplyNewAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The adapter's own list: setDatas copies into it, so later changes to the caller's list
     * appear only after the next setDatas.
     */
    private final List<QuestionList.ResultBean> mDatas = new ArrayList<>();
    private Callback mCallback;

    public ReplyNewAdapter(Context context) {
        mContext = context;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Shows the given list: the page holder passes every question loaded so far, not one page.
     */
    public void setDatas(ArrayList<QuestionList.ResultBean> datas) {
        // Clears first, so each call shows exactly the given list; an empty list empties the view.
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public QuestionList.ResultBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not stay with a question when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused rows were built by this method, so their children 0 and 1 are the time and
        // question views that the lines below fill.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.addView(new TextView(mContext));
            row.addView(new TextView(mContext));
        }
        final QuestionList.ResultBean bean = getItem(position);
        ((TextView) row.getChildAt(0)).setText(bean.getCreateTime());
        ((TextView) row.getChildAt(1)).setText(bean.getTheQuestions());
        // The listener is set again on every bind because a reused row must report its new bean
        // and not the one it showed before.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onItemClick(bean);
                }
            }
        });
        return row;
    }

    public interface Callback {
        void onItemClick(QuestionList.ResultBean result);
    }
}
