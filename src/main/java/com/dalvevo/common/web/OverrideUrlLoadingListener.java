package com.dalvevo.common.web;

import android.webkit.WebView;

/**
 * Asked first about every URL an {@link EsdkWebView} is about to follow; true means handled.
 */
public interface OverrideUrlLoadingListener {
    /**
     * Returning true stops EsdkWebView from loading the URL or passing it to another app.
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);
}
