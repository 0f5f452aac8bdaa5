/*
 * Shows a web captcha in a fixed-size dialog and reports its outcome once. The constructor sets up
 * a WebView with JavaScript on, sends its navigations through handleUrl and loads the page built
 * by buildUrl. A navigation to the result scheme, or cancelling the dialog, goes through answer.
 * answer's mAnswered flag lets only the first outcome reach the callback.
 */
package com.dalvevo.common.login.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvevo.common.login.callback.BehaviorDialogCallback;

/**
 * Web behaviour captcha (slider / picture). The page gets the purpose, account and platform and,
 * once solved, navigates to {@code efunbehavior://result?token=...} (or {@code ?status=fail}),
 * which this dialog turns into the callback.
 */
public class BehaviorCaptchaDialog extends Dialog {
    public static final String RESULT_SCHEME = "efunbehavior";

    private final BehaviorDialogCallback mCallback;
    private final WebView mWebView;
    /**
     * Set by the first answer, so a result followed by a cancel, or a repeated result, reports
     * nothing more.
     */
    private boolean mAnswered;

    @SuppressLint("SetJavaScriptEnabled")
    public BehaviorCaptchaDialog(Activity activity, String type, String url, String account, String platform,
                                 BehaviorDialogCallback callback) {
        super(activity);
        mCallback = callback;
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Only Back (a cancel) or the page's result closes the dialog, not a tap outside it.
        setCanceledOnTouchOutside(false);
        mWebView = new WebView(activity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from trying to load the result URL itself; any
                // other URL returns false and loads as normal.
                return handleUrl(url);
            }
        });
        float density = activity.getResources().getDisplayMetrics().density;
        // The view is 320 × 360 dp; at density 2.0, for example, that is 640 × 720 px.
        setContentView(mWebView, new ViewGroup.LayoutParams((int) (320 * density), (int) (360 * density)));
        // A cancel, such as Back, reports as failure.
        setOnCancelListener(dialog -> answer(null));
        mWebView.loadUrl(buildUrl(url, type, account, platform));
    }

    static String buildUrl(String url, String type, String account, String platform) {
        // A null url becomes an empty base, leaving only the query; a null account or platform is
        // sent as an empty value, and Uri.Builder encodes each value.
        Uri.Builder builder = Uri.parse(url == null ? "" : url).buildUpon();
        builder.appendQueryParameter("type", type);
        builder.appendQueryParameter("account", account == null ? "" : account);
        builder.appendQueryParameter("platform", platform == null ? "" : platform);
        return builder.build().toString();
    }

    /**
     * @return true when the url is the captcha's answer, which is consumed here
     */
    boolean handleUrl(String url) {
        Uri uri = Uri.parse(url);
        if (!RESULT_SCHEME.equals(uri.getScheme())) {
            return false;
        }
        String token = uri.getQueryParameter("token");
        // A missing or empty token counts as failure, so both "?status=fail" and "?token=" lead to
        // onFailed.
        answer(TextUtils.isEmpty(token) ? null : token);
        // dismiss does not fire the cancel listener, so the answer above is the only one reported.
        dismiss();
        return true;
    }

    private void answer(String token) {
        // Repeat calls and a null callback are ignored.
        if (mAnswered || mCallback == null) {
            return;
        }
        mAnswered = true;
        if (token != null) {
            mCallback.onSuccess(token);
        } else {
            mCallback.onFailed();
        }
    }
}
