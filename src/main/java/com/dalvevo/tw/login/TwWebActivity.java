/*
 * Shows one web page full-screen in a WebView under a title bar whose back and close buttons can
 * be hidden through intent extras. onCreate reads the URL, title and button flags, then initView
 * binds the views and initWebView configures and loads the page. That order matters, because
 * initWebView uses the mWebView that initView sets. Links open inside the same WebView, and SSL
 * errors cancel the load unless the static test switch is on. The system bars are kept hidden by
 * listener and focus handling.
 */
package com.dalvevo.tw.login;

import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevo.util.LogUtil;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.ResUtil;

public class TwWebActivity  extends Activity {
    /**
     * Intent extra keys. The two boolean extras default to true when the bundle exists but lacks
     * them.
     */
    public static final String EXTRA_WEB_VIEW_URL = "url";
    public static final String EXTRA_TITLE_TEXT = "title";
    public static final String EXTRA_SHOW_BACK_BUTTON = "isBackButtonVisible";
    public static final String EXTRA_SHOW_CLOSE_BUTTON = "isCloseButtonVisible";
    public static final int REQUEST_CODE = 123456;
    public static final int SYSTEM_UI_HIDE = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

    /**
     * If the intent carries no extras at all, both flags stay false, so both buttons are hidden.
     */
    private boolean isShowBackButton;
    private boolean isShowCloseButton;
    private WebView mWebView;
    private String mTitle;
    private String mUrl;
    protected static boolean DISABLE_SSL_CHECK_FOR_TESTING=false;//是否禁止SSL校验。true禁止
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hides the bars at start. The listener reapplies the flags whenever the FULLSCREEN bit is
        // cleared, for example when the user swipes the status bar in.
        getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                LogUtil.d("visibility : " + visibility);
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
                }
            }
        });

        setContentView(R.layout.e_twui4_activity_delete_account);
        // With no extras, mUrl and mTitle stay null, which gives the fallback title and a blank
        // page.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mUrl = bundle.getString(EXTRA_WEB_VIEW_URL);
            mTitle = bundle.getString(EXTRA_TITLE_TEXT);
            isShowBackButton = bundle.getBoolean(EXTRA_SHOW_BACK_BUTTON, true);
            isShowCloseButton = bundle.getBoolean(EXTRA_SHOW_CLOSE_BUTTON, true);
        }

        initView();
        initWebView();

    }

    private void initView(){
        TextView title = findViewById(R.id.title);
        Button back = findViewById(R.id.back);
        ImageView cancel = findViewById(R.id.close);

        // An empty or missing title extra falls back to the delete-account title string.
        if (!TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
        } else {
            title.setText(ResUtil.getString(this,"e_twui4_web_delete_account_title"));
        }
        if (!isShowBackButton) {
            back.setVisibility(View.GONE);
        }
        if (!isShowCloseButton) {
            cancel.setVisibility(View.GONE);
        }
        mWebView = findViewById(R.id.webview);

        // Close always leaves the activity after hiding the keyboard. Back instead steps through
        // the page history and only leaves once there is no earlier page.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(TwWebActivity.this);
                onBackPressed();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    hideKeyboard(TwWebActivity.this);
                    TwWebActivity.this.onBackPressed();
                }
            }
        });
    }

    private void initWebView() {
        // clearCache(true) also drops disk-cached files, so each opening fetches the page fresh.
        mWebView.clearCache(true);
        final WebSettings ws = mWebView.getSettings();

        // JavaScript and DOM storage are on for the page's scripts, while file and
        // content-provider access are switched off below.
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setUseWideViewPort(true);
        ws.setDomStorageEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setSupportZoom(false);
        /**
         * setMixedContentMode,
         *   Android 5.0的WebView混合内容模式
         *   MIXED_CONTENT_ALWAYS_ALLOW:允许从任何来源加载内容，即使起源是不安全的
         *   MIXED_CONTENT_NEVER_ALLOW:不允许Https加载Http的内容。即不允许从安全的起源去加载一个不安全的资源
         *   MIXED_CONTENT_COMPATIBILITY_MODE：当涉及到混合式内容时，WebView 会尝试去兼容最新Web浏览器的风格。
         *       有些不安全的内容将被允许，但是其他类型的内容则会被阻止。
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 设置不可以访问文件
        ws.setAllowFileAccess(false);
        // 加载进来后就进行缩放，显示出全部
        ws.setLoadWithOverviewMode(true);
        //webView不支持访问ContentProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ws.setAllowContentAccess(false);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // When the switch is true, any certificate error is ignored and loading continues.
                if (DISABLE_SSL_CHECK_FOR_TESTING) {
                    handler.proceed();
                } else {
                    // The default handling and the explicit cancel both stop the load, so a page
                    // with a certificate error is not shown.
                    super.onReceivedSslError(view, handler, error);
                    handler.cancel();
                }
            }
        });
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        // Colour 0 is fully transparent, so the layout's background shows behind the page.
        mWebView.setBackgroundColor(0);
        // With a null or empty URL, nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On API 19 and up, regaining focus hides the bars again. While unfocused, only the layout
        // flags are kept, so the content does not reflow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (hasFocus) {
                getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_HIDE);
            } else {
                final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        }
    }

    /**
     * Uses the decor view's window token, so the keyboard closes whichever view in the window has
     * focus. A null InputMethodManager is skipped.
     */
    public void hideKeyboard(Activity activity){
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

}
