/*
 * Builds a scrolling conversation for one question in code. Items go into an inner container above
 * a fixed re-ask button, so removeItems clears the conversation and keeps the button. Each add
 * call appends one item: time, text and an optional 120dp picture, plus an avatar on top.
 * Customer-service items also get either a grade button or the given score. The caller fills the
 * items in the order they should appear and sets the listeners.
 */
package com.dalvevo.tw.pf.view.cs;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.tw.R;

/**
 * One question with its replies in order: the player's on the right, customer service's on the
 * left with a button to rate an unrated reply, and a button to ask again at the end.
 */
public class ReplyDetailView extends ScrollView {

    /**
     * Holds only the conversation items; the re-ask button is a sibling after it, so it always
     * stays last.
     */
    private final LinearLayout mItems;
    private final TextView mReAsk;

    public ReplyDetailView(Context context) {
        super(context);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        mItems = new LinearLayout(context);
        mItems.setOrientation(LinearLayout.VERTICAL);
        body.addView(mItems);
        mReAsk = new TextView(context);
        mReAsk.setText(R.string.m_twpf_cs_reask);
        mReAsk.setGravity(Gravity.CENTER);
        mReAsk.setBackgroundResource(R.drawable.m_twpf_rectangle_2eade4);
        mReAsk.setPadding(dp(8), dp(8), dp(8), dp(8));
        body.addView(mReAsk);
        // A ScrollView takes a single child, so the items and the button share one vertical body.
        addView(body);
    }

    public void setReAskListener(View.OnClickListener listener) {
        mReAsk.setOnClickListener(listener);
    }

    public void removeItems() {
        mItems.removeAllViews();
    }

    public void addPlayerItem(String time, String content, String imgUrl,
                              MemberInfo.ResultBean.UserInfoBean user) {
        LinearLayout item = newItem(Gravity.END, time, content, imgUrl);
        // With no user, a null URL reaches addIcon and the default avatar is used.
        addIcon(item, user == null ? null : user.getIcon(), R.drawable.m_twpf_user_default_boy);
        mItems.addView(item);
    }

    public void addCsItem(String time, String content, String iconUrl, String score, String pictureUrl,
                          View.OnClickListener onGrade) {
        LinearLayout item = newItem(Gravity.START, time, content, pictureUrl);
        addIcon(item, iconUrl, R.drawable.m_twpf_cs_icon);
        TextView grade = new TextView(getContext());
        // An empty score or "0" counts as not rated and gives a tappable grade button; any other
        // value, e.g. "4", shows the graded label followed by "4", with no listener attached.
        if (TextUtils.isEmpty(score) || "0".equals(score)) {
            grade.setText(R.string.m_twpf_cs_grade);
            grade.setBackgroundResource(R.drawable.m_twpf_rectangle_2eade4);
            grade.setOnClickListener(onGrade);
        } else {
            grade.setText(getResources().getString(R.string.m_twpf_cs_graded) + score);
        }
        item.addView(grade);
        mItems.addView(item);
    }

    /**
     * Parts with empty text or URL are left out, so an item can hold only some of time, text and
     * picture.
     */
    private LinearLayout newItem(int gravity, String time, String content, String imgUrl) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(gravity);
        item.setPadding(dp(8), dp(6), dp(8), dp(6));
        if (!TextUtils.isEmpty(time)) {
            TextView timeView = new TextView(getContext());
            timeView.setText(time);
            item.addView(timeView);
        }
        if (!TextUtils.isEmpty(content)) {
            TextView contentView = new TextView(getContext());
            contentView.setText(content);
            item.addView(contentView);
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageView image = new ImageView(getContext());
            image.setAdjustViewBounds(true);
            // The picture box is a fixed 120dp square, whatever the loaded image's size.
            item.addView(image, new LinearLayout.LayoutParams(dp(120), dp(120)));
            Glide.with(getContext()).load(imgUrl).into(image);
        }
        return item;
    }

    private void addIcon(LinearLayout item, String url, int defaultRes) {
        ImageView icon = new ImageView(getContext());
        // Inserted at index 0, so the avatar sits above the time even though the item was built
        // first.
        item.addView(icon, 0, new LinearLayout.LayoutParams(dp(32), dp(32)));
        if (TextUtils.isEmpty(url)) {
            icon.setImageResource(defaultRes);
        } else {
            Glide.with(getContext()).load(url).into(icon);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel, e.g. dp(6) at density 1.75 is 10.5 + 0.5 = 11, where plain
        // truncation would give 10.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
