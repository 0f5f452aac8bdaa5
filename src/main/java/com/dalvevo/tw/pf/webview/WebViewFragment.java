/*
 * Hosts the server page in the layout's EsdkWebView. Views are looked up in onCreateView;
 * onViewCreated then attaches a listener that drives the progress bar, sets the web and chrome
 * clients with the host activity, and loads the "url" argument.
 */
package com.dalvevo.tw.pf.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dalvevo.common.web.EsdkWebView;
import com.dalvevo.common.web.ProgressListener;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.view.BaseFragment;

/**
 * A platform page from the server: loads the "url" argument in a web view with a progress bar.
 */
public class WebViewFragment extends BaseFragment {

    private EsdkWebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.m_twpf_fragment_webview, container, false);
        mWebView = root.findViewById(R.id.pf_webview);
        mProgressBar = root.findViewById(R.id.pf_webview_progress);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments or a missing "url" key give null, and then no page is loaded at all.
        String url = getArguments() == null ? null : getArguments().getString("url");
        // The bar is shown when a page starts, follows each progress update, and is hidden once
        // the page finishes.
        mWebView.setProgressListener(new ProgressListener() {
            @Override
            public void onPageStarted(String url) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(String url) {
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onProgressChanged(String url, int progress) {
                mProgressBar.setProgress(progress);
            }
        });
        // The host activity is passed in here, so this has to happen after the fragment is
        // attached, as it is in onViewCreated.
        mWebView.setEsdkWebViewClient(getLifecycleActivity());
        mWebView.setEsdkChromeClient(getLifecycleActivity());
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }
}
