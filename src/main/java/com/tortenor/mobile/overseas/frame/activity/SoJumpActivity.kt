/*
 * Shows a web page in a full-screen WebView, taking the address from the "url" intent extra and
 * closing at once when it is empty or null. The page loads with JavaScript and DOM storage on, and
 * the refresh button reloads the same trimmed address. CommonWebViewClient and
 * CommonWebChromeClient drive the loading dialog and the spinning refresh icon, and share the
 * pageFailed flag with showErrorMsg. A load start clears the flag, and a main-frame error sets it
 * and swaps the WebView for the error text. The page-finished callback restores the WebView only
 * while the flag is clear.
 */
package com.tortenor.mobile.overseas.frame.activity

import android.app.Activity
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.commonbase.utils.ScreenUtils
import com.tortenor.mobile.commonbase.utils.StringUtils
import com.tortenor.mobile.overseas.commonsdk.util.CrashSightUtils
import com.tortenor.mobile.overseas.commonsdk.util.LanguageUtils
import com.tortenor.mobile.overseas.commonsdk.widget.toast.SdkLoading
import com.tortenor.mobile.overseas.frame.R

class SoJumpActivity : Activity() {
    private var errorText: TextView? = null
    private var mWebView: WebView? = null
    private var titleView: ConstraintLayout? = null
    private var refreshBtn: ImageButton? = null
    private var closeBtn: ImageButton? = null
    /**
     * Started on the refresh button at each page start and cleared when loading finishes, fails or
     * the activity is destroyed.
     */
    private var refreshAnimation: Animation? = null
    private var interpolator: LinearInterpolator? = null
    /**
     * Loading dialog shown at page start and while progress is below 100, dismissed at 100, on
     * finish, on error and in onDestroy.
     */
    private var sdkLoading: SdkLoading? = null
    // Set when the main page fails to load, until the next load starts.
    private var pageFailed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageUtils.setLanguage(this)
        val url = getIntent().getStringExtra("url")
        TortenorLogger.d("打开的问卷星链接url：$url")
        // Checked before setContentView, so an empty address never builds the views and the later
        // url!! calls only run on a non-null value.
        if(StringUtils.isEmptyOrNull(url)){
            finish()
            return
        }
        setContentView(R.layout.frame_activity_sojumpweb)
        mWebView = findViewById(R.id.frame_sojumpactivity_webview_id)
        titleView = findViewById(R.id.frame_sojumpactivity_title_cl_id)
        errorText = findViewById(R.id.frame_sojumpactivity_error_text_id)
        refreshBtn = findViewById(R.id.frame_sojumpactivity_refresh_btn_id)
        closeBtn = findViewById(R.id.frame_sojumpactivity_close_btn_id)

        sdkLoading = SdkLoading(this)
        refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.frame_refresh_anim)
        interpolator = LinearInterpolator()
        // A linear interpolator keeps the rotation speed even instead of easing in and out.
        refreshAnimation!!.interpolator = interpolator

        closeBtn?.setOnClickListener {
            finish()
        }
        refreshBtn?.setOnClickListener {
            loadUrl(url!!.trim())
        }

        // initWebView must run before the first loadUrl so the clients and settings are in place
        // when the page starts.
        setFullScreen()
        initWebView()
        loadUrl(url!!.trim())
    }

    override fun onResume() {
        super.onResume()
        LanguageUtils.setLanguage(this)
    }

    private fun setFullScreen() {
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        // From Android 9 the window may extend into the display cutout area, and the layout flags
        // let content draw under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp2 = window.attributes
            lp2.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp2
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // Writing the attributes back makes the window apply the full-size width and height.
        window.attributes = lp
        ScreenUtils.getInstance().hideNavigationBar(window)
    }

    private fun loadUrl(url: String) {
        try {
            if (mWebView != null) {
                // Does nothing before the WebView is found; a loading exception is only printed
                // and the current page stays.
                mWebView!!.loadUrl(url)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class CommonWebViewClient : WebViewClient() {
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            // Returns the default response, so no request is replaced and the WebView loads each
            // one itself.
            return super.shouldInterceptRequest(view, request)
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Cleared at each new load, so a retry through the refresh button can show the page
            // again after an earlier failure.
            pageFailed = false

            try {
                if (refreshBtn != null) {
                    refreshBtn!!.startAnimation(refreshAnimation)
                }
                if (sdkLoading != null) {
                    sdkLoading!!.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                CrashSightUtils.get().postSdkUIJavaException(e.message, e.stackTraceToString())
            }
        }

        /**
         * Also runs after a failed load; the error text then stays in place of the WebView.
         */
        override fun onPageFinished(view: WebView, url: String) {
            try {
                if (sdkLoading != null) {
                    sdkLoading!!.dismiss()
                }
                if (refreshBtn != null) {
                    refreshBtn!!.clearAnimation()
                }

                // After a main-page failure the flag keeps the WebView hidden here; a later
                // successful reload makes it visible again.
                if (mWebView != null && !pageFailed) {
                    mWebView!!.visibility = View.VISIBLE
                }

                if (errorText != null && !pageFailed) {
                    errorText!!.visibility = View.INVISIBLE
                }

            } catch (e: Exception) {
                e.printStackTrace()
                CrashSightUtils.get().postSdkUIJavaException(e.message, e.stackTraceToString())
            }
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // Only an error of the main page swaps the page for the error text; a failed image or
            // script leaves the page shown.
            if (error != null && request.isForMainFrame) {
                TortenorLogger.dInModule("module_overseas_frame", "CommonWebActivity onReceivedHttpError： " + error.description)
                // Set before showErrorMsg so the onPageFinished that follows the error leaves the
                // error text in place.
                pageFailed = true
                showErrorMsg()
            }
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            // An HTTP error status is only logged and does not set pageFailed, so a 404 page, for
            // example, stays shown in the WebView.
            if (errorResponse != null) {
                TortenorLogger.dInModule("module_overseas_frame", "CommonWebActivity onReceivedHttpError：  " + errorResponse.statusCode)
            }
        }

        override fun onLoadResource(view: WebView, url: String) {
            super.onLoadResource(view, url)
        }
    }

    private fun initWebView() {
        // Called only from onCreate after mWebView is assigned, so the non-null assertion holds
        // there.
        val ws = mWebView!!.settings
        ws.blockNetworkImage = false         //不阻止加载网络图片
        ws.blockNetworkLoads = false
        ws.javaScriptEnabled = true          //启用js
        ws.javaScriptCanOpenWindowsAutomatically = true
        ws.cacheMode = WebSettings.LOAD_DEFAULT  //按照默认的机制来
        // With overview mode, a page is laid out at its own viewport width and zoomed out to fit
        // the screen; user zoom is turned off below.
        ws.useWideViewPort = true
        ws.loadWithOverviewMode = true
        ws.domStorageEnabled = true
        ws.builtInZoomControls = false      //不使用内置缩放控件
        ws.setSupportZoom(false)            //是否支持缩放
        ws.displayZoomControls = false      //是否显示默认缩放控件
        ws.allowFileAccess = true           //启用本地文件
        ws.databaseEnabled = true           //开启数据存储
        ws.domStorageEnabled = true
        ws.databaseEnabled = true
        if (mWebView != null) {
            mWebView!!.webChromeClient = CommonWebChromeClient()
        }
        if (mWebView != null) {
            mWebView!!.webViewClient = CommonWebViewClient()
        }
    }

    /**
     * Also stops the dialog and the spin here, so the error text is not left under a loading
     * indicator until onPageFinished runs.
     */
    private fun showErrorMsg() {
        if (mWebView != null) {
            mWebView!!.visibility = View.INVISIBLE
        }
        if (errorText != null) {
            errorText!!.visibility = View.VISIBLE
        }
        try {
            if (sdkLoading != null) {
                sdkLoading!!.dismiss()
            }

            if (refreshBtn != null) {
                refreshBtn!!.clearAnimation()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            CrashSightUtils.get().postSdkUIJavaException(e.message, e.stackTraceToString())
        }
    }

    inner class CommonWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            TortenorLogger.dInModule("module_overseas_frame", "newProgress  =  $newProgress")
            try {
                // At progress 40 the dialog is shown or kept; at 100 it is dismissed, which can
                // come before onPageFinished.
                if (newProgress < 100) {
                    if (sdkLoading != null) {
                        sdkLoading!!.show()
                    }
                } else {
                    if (sdkLoading != null) {
                        sdkLoading!!.dismiss()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                CrashSightUtils.get().postSdkUIJavaException(e.message, e.stackTraceToString())
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onDestroy() {
        try {
            // Dismissed only while still showing, and the reference is dropped so later null
            // checks skip it; the refresh animation is stopped as well.
            if (sdkLoading != null && sdkLoading!!.isShowing) {
                sdkLoading!!.dismiss()
                sdkLoading = null
            }
            if (refreshBtn != null) {
                refreshBtn!!.clearAnimation()
            }
        } catch (e: Exception) {
            CrashSightUtils.get().postSdkUIJavaException(e.message, e.stackTraceToString())
            e.printStackTrace()
        }
        super.onDestroy()
    }
}
