/*
 * Loads the checkout URL passed in its arguments into an EsdkWebView and turns what the page
 * reports into the purchase result. The page signals the outcome by navigating to a custom-scheme
 * URL, which is intercepted instead of loaded; its status query value is kept in mStatus. Closing,
 * through the optional button or back, reads that value, calls the activity's callback and
 * finishes the activity. Activity results received by the host activity are passed to the web view
 * through activityResult.
 */
package com.dalvevo.tw.pay.union.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.dalvevo.common.pay.contract.PurchaseNextCallback;
import com.dalvevo.common.web.EsdkWebView;
import com.dalvevo.common.web.OverrideUrlLoadingListener;
import com.dalvevo.common.web.ProgressListener;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pay.union.PurchaseUnionActivity;

public class WebViewFragment extends BaseFragment {
    private static final String ESDK = "ESDK";
    private EsdkWebView mPayWebView;
    private ProgressBar mProgressBar;
    /**
     * Starts empty, so closing before the page has reported anything leads to onFail.
     */
    private String mStatus = "";

    private ImageView mCloseButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.e_tw_purchase_fragment_webview, container, false);
        mPayWebView = inflate.findViewById(R.id.purchase_webview);
        mProgressBar = inflate.findViewById(R.id.purchase_progress);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must hold "url" and may hold "needCloseButton", which defaults to false so the
        // close control stays hidden.
        String url = getArguments().getString("url");

        boolean needCloseButton = getArguments().getBoolean("needCloseButton", false);
        if (needCloseButton) {
            View closeButton = view.findViewById(R.id.iv_web_fragment_close);
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processStatus();
                }
            });
        }

        mPayWebView.setProgressListener(new ProgressListener() {

            @Override
            public void onPageStarted(String url) {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(String url) {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onProgressChanged(String url, int progress) {
                // The bar is hidden once progress passes 80, without waiting for onPageFinished; a
                // later page start shows it again.
                if (mProgressBar != null && progress > 80) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

        });

        mPayWebView.setOverrideUrlLoadingListener(new OverrideUrlLoadingListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL with this scheme is consumed by returning true, so the web view never
                // tries to load it; only the expected host updates mStatus, and a missing status
                // parameter sets it to null.
                if (url.startsWith("acptrback://")) {
                    Uri statusUri = Uri.parse(url);
                    if ("purinfo.efxyz".equals(statusUri.getHost())) {
                        mStatus = statusUri.getQueryParameter("status");
                    }
                    return true;
                }
                return false;
            }
        });

        mPayWebView.setEsdkWebViewClient(getLifecycleActivity());
        mPayWebView.setEsdkChromeClient(getLifecycleActivity());
        mPayWebView.loadUrl(url);
    }

    /**
     * Called by PurchaseUnionActivity.onActivityResult; it needs the view to have been created,
     * because mPayWebView is set in onCreateView.
     */
    public void activityResult(int requestCode, int resultCode, Intent data) {
        mPayWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        processStatus();
    }

    /**
     * Only status "1" counts as success; "2", null, empty or any other value reports failure. If
     * the host is not PurchaseUnionActivity, nothing is reported and the activity is not finished.
     */
    private void processStatus() {
        FragmentActivity activity = getLifecycleActivity();
        if (activity instanceof PurchaseUnionActivity) {
            PurchaseUnionActivity purchaseUnionActivity = (PurchaseUnionActivity) activity;
            PurchaseNextCallback purchaseNextCallback = purchaseUnionActivity.getPurchaseNextCallback();
            if (purchaseNextCallback != null) {
                if ("1".equals(mStatus)) {
                    purchaseNextCallback.onSuccess();
                } else if("2".equals(mStatus)) {
                    purchaseNextCallback.onFail();
                } else {
                    purchaseNextCallback.onFail();
                }
            }
            activity.finish();
        }
    }

}
