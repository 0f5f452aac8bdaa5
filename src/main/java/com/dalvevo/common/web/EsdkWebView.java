/*
 * Configures a WebView for the module's pages and wires its clients to two optional listeners and
 * a pending file chooser. init runs from every constructor and fixes the settings, but installs no
 * clients. setEsdkWebViewClient and setEsdkChromeClient must be called with the hosting Activity
 * before links are routed, listeners see events or file pickers work. The listener fields are read
 * each time an event fires, so they may be set before or after the clients. The Activity must
 * forward its onActivityResult here for a chooser's answer to reach the page.
 */
package com.dalvevo.common.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvevo.util.LogUtil;

/**
 * The module's WebView: JavaScript and DOM storage on, http(s) links load inside, other schemes
 * (mailto:, tel:, market:, ...) go to the app that handles them. Progress goes to the
 * {@link ProgressListener}; an {@link OverrideUrlLoadingListener} sees each URL first. A page's
 * file chooser is answered through {@link #onActivityResult}.
 */
public class EsdkWebView extends WebView {
    private static final String TAG = "EsdkWebView";
    /**
     * Request code of the file chooser; onActivityResult ignores every other code, so the Activity
     * may forward all its results here.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 10101;

    private ProgressListener mProgressListener;
    private OverrideUrlLoadingListener mOverrideUrlLoadingListener;
    /**
     * Callback of the one file chooser still waiting for an answer, or null; set in
     * onShowFileChooser and cleared once answered.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    public EsdkWebView(Context context) {
        super(context);
        init();
    }

    public EsdkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EsdkWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings ws = getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        // A wide viewport with overview mode lays pages out at their viewport width and zooms out
        // to fit the screen.
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSupportZoom(false);
        // Pages cannot read device files through file URLs.
        ws.setAllowFileAccess(false);
        // Compatibility mode lets an https page load some http subresources, such as images, that
        // the strict mode would block.
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    public void setProgressListener(ProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    public void setOverrideUrlLoadingListener(OverrideUrlLoadingListener overrideUrlLoadingListener) {
        mOverrideUrlLoadingListener = overrideUrlLoadingListener;
    }

    public void setEsdkWebViewClient(final Activity activity) {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The listener goes first: when it returns true the URL is neither loaded nor
                // handed to another app.
                if (mOverrideUrlLoadingListener != null && mOverrideUrlLoadingListener.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                // Returning false lets the WebView load http and https URLs itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // Any other scheme, for example tel:123, is opened with ACTION_VIEW. With no app
                // to take it the URL is only logged, and true is still returned so the page never
                // tries to load it.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    LogUtil.w(TAG, "no app for " + url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mProgressListener != null) {
                    mProgressListener.onPageStarted(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mProgressListener != null) {
                    mProgressListener.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of going on with it.
                handler.cancel();
            }
        });
    }

    public void setEsdkChromeClient(final Activity activity) {
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mProgressListener != null) {
                    // Reports the view's current URL together with the new progress, from 0 to
                    // 100.
                    mProgressListener.onProgressChanged(view.getUrl(), newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // A chooser still pending from an earlier request is answered with null, so that
                // page stops waiting before the new callback replaces it.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                try {
                    // createIntent builds the picker Intent from the page's request; the answer
                    // comes back through the Activity's onActivityResult.
                    activity.startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST_CODE);
                } catch (ActivityNotFoundException e) {
                    // With no picker app the callback is dropped, and false tells the WebView this
                    // callback will not be called, so it handles the request itself.
                    mFilePathCallback = null;
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * Hands a file chooser's result to the page that asked for it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or arriving with no chooser pending, are ignored.
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || mFilePathCallback == null) {
            return;
        }
        // parseResult gives null when the user cancelled or no data came back, which the page
        // takes as no file chosen; clearing the field makes a second result for the same request a
        // no-op.
        mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        mFilePathCallback = null;
    }
}
