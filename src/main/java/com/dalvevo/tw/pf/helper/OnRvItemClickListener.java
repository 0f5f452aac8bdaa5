/*
 * Callback for a click on an item view, passing the view and its position.
 */
package com.dalvevo.tw.pf.helper;

import android.view.View;

public interface OnRvItemClickListener {
    void onClick(View view, int position);
}
