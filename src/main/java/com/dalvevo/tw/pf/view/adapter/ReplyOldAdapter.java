package com.dalvevo.tw.pf.view.adapter;

import android.content.Context;

/**
 * Rows of the closed questions: the same rows as {@link ReplyNewAdapter}, its callback set under the name the
 * replies page calls.
 */
public class ReplyOldAdapter extends ReplyNewAdapter {

    public ReplyOldAdapter(Context context) {
        super(context);
    }

    public void setmCallback(Callback callback) {
        setCallback(callback);
    }
}
