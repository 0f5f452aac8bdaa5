/*
 * Shows a web page from the given URL inside a rounded dialog sized to a share of the screen, with
 * a close button in the top-right corner. The constructor logs a tracking event, then builds the
 * frame layout, close button and WebView in code. After that it configures the WebView and starts
 * loading the URL. Links the page navigates to open outside the dialog in a Custom Tab; if that
 * launch fails, they load inside the WebView instead.
 */
package com.dalvevo.tw.login.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.bumptech.glide.Glide;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.TrackUtil;

/**
 * 公告彈窗
 */
public class AnnouncementDialog extends Dialog {
    // 僅供測試：為 true 時忽略 SSL 憑證錯誤
    protected static boolean DISABLE_SSL_CHECK_FOR_TESTING = false;
    /**
     * Page loaded by the WebView once setup finishes; set only by the constructor.
     */
    private String mUrl;

    public AnnouncementDialog(Context context, String url) {
        super(context);
        mUrl = url;
        init();
    }

    /**
     * Builds the whole view tree in code, so the dialog is complete as soon as the constructor
     * returns.
     */
    private void init() {
        TrackUtil.logEvent(getContext(), "s31001", null);
        this.setCanceledOnTouchOutside(true);
        // The title feature has to be requested before any content is added at the addContentView
        // call below, because Android rejects feature requests after content exists.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        GradientDrawable cornerGradient = new GradientDrawable();
        cornerGradient.setColor(Color.parseColor("#bbffffff"));
        cornerGradient.setCornerRadius(getContext().getResources().getDimension(R.dimen.e_twui4_radius_m));
        this.getWindow().setBackgroundDrawable(cornerGradient);
        // Uses the real display size, not the dialog size, so the layout is a fixed share of the
        // screen.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        LogUtils.i("dm.widthPixels " + dm.widthPixels);
        LogUtils.i("dm.heightPixels " + dm.heightPixels);
        // Margin grows with how far the screen is from square. For example, a 1080x1920 portrait
        // screen gives a 972x1248 frame and a margin of 1080/90 + 840/35 = 12 + 24 = 36 px.
        int margin;
        ViewGroup.LayoutParams layoutParams;
        // 包含内容和按鈕的布局
        if (dm.widthPixels > dm.heightPixels) {
            layoutParams = new ViewGroup.LayoutParams((int) (dm.widthPixels * 0.65), (int) (dm.heightPixels * 0.85));
            margin = dm.heightPixels / 90 + (dm.widthPixels - dm.heightPixels) / 35;
        } else {
            layoutParams = new ViewGroup.LayoutParams((int) (dm.widthPixels * 0.9), (int) (dm.heightPixels * 0.65));
            margin = dm.widthPixels / 90 + (dm.heightPixels - dm.widthPixels) / 35;
        }
        FrameLayout mLayoutForm = new FrameLayout(getContext());
        mLayoutForm.setBackgroundColor(Color.TRANSPARENT);
        this.addContentView(mLayoutForm, layoutParams);

        // 右上角取消
        ImageView mBtnCancel = new ImageView(getContext());
        Glide.with(getContext()).load(R.drawable.e_twui4_announce_close).into(mBtnCancel);
        // The close button is a square twice the margin (72 px in the 1080x1920 case), inset by a
        // sixth of the margin (6 px) from the top and right edges.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(2 * margin, 2 * margin);
        params.setMargins(0, margin / 6, margin / 6, 0);
        params.gravity = Gravity.RIGHT;
        mLayoutForm.addView(mBtnCancel, params);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // webview 视图
        WebView webView = new WebView(getContext());
        // 左上右下
        FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The WebView is inset by the full margin on every side, so the close button sits over
        // that border rather than over the page.
        webParams.setMargins(margin, margin, margin, margin);
        mLayoutForm.addView(webView, webParams);

        initWebView(webView);
    }

    /**
     * Configures the WebView, attaches the clients, and then loads mUrl; the load comes last so it
     * runs with these settings.
     */
    private void initWebView(WebView webView) {
        // Clears the in-memory cache and, because of the true argument, the disk cache too, so
        // earlier copies are not reused.
        webView.clearCache(true);
        WebSettings webSettings = webView.getSettings();
        // 表示能够执行js脚本
        webSettings.setJavaScriptEnabled(true);
        // 支持自动打开窗口(调用js的window.open方法)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 启动图片加载
        webSettings.setLoadsImagesAutomatically(true);
        // 开启对“viewport”的css样式支持(开启对HTML的视野的支持，即是否保持当前的页面内容)
        webSettings.setUseWideViewPort(true);
        // 设置支持本地存储
        webSettings.setDomStorageEnabled(true);
        // 默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 不支持缩放
        webSettings.setSupportZoom(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setAllowFileAccess(true);
        // 使用广泛的视图
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setAllowContentAccess(true);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    //设置开启Tabs模式
                    CustomTabsIntent customTabsIntent =
                        new CustomTabsIntent.Builder().enableUrlBarHiding().build();
                    // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
                    // activity, so the intent is started by hand here instead of through
                    // launchUrl.
                    if (!(getContext() instanceof Activity)) {
                        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        customTabsIntent.intent.setData(Uri.parse(url));
                        // API 16 added the startActivity overload that takes an options Bundle,
                        // which carries the tab's start animation.
                        if (Build.VERSION.SDK_INT >= 16) {
                            getContext().startActivity(customTabsIntent.intent, customTabsIntent.startAnimationBundle);
                        }else {
                            getContext().startActivity(customTabsIntent.intent);
                        }
                    }else {
                        //显示Tabs打开url
                        customTabsIntent.launchUrl(getContext(), Uri.parse(url));
                    }

                }catch (Exception e) {
                    LogUtils.e("error while init OverrideUrlLoading in Announcement");
                    e.printStackTrace();
                    // When the tab cannot be launched, for example because the intent throws, the
                    // link loads inside the dialog's own WebView.
                    view.loadUrl(url);
                }
                return true;
            }

            @SuppressLint("WebViewClientOnReceivedSslError")
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (DISABLE_SSL_CHECK_FOR_TESTING){
                    handler.proceed();
                }else {
                    super.onReceivedSslError(view, handler, error);
                    handler.cancel();
                }

            }
        });
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebChromeClient(new WebChromeClient());
        //如果不沒這行背景就是白色，文字會看不見
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl(mUrl);
    }
}
