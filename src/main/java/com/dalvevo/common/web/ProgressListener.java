package com.dalvevo.common.web;

/**
 * Page load progress of an {@link EsdkWebView}.
 */
public interface ProgressListener {
    void onPageStarted(String url);

    void onPageFinished(String url);

    /**
     * newProgress is 0 to 100, as WebChromeClient reports it.
     */
    void onProgressChanged(String url, int newProgress);
}
