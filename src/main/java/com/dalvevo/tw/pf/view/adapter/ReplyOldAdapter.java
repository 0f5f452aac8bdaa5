package com.dalvevo.tw.pf.view.adapter;

import android.content.Context;

/**
 * Rows of the closed questions: the same rows as {@link ReplyNewAdapter}.
 */
public class ReplyOldAdapter extends ReplyNewAdapter {

    /**
     * Rows, binding and clicks are all inherited unchanged.
     */
    public ReplyOldAdapter(Context context) {
        super(context);
    }
}
