/*
 * Shows an announcement web page, whose URL and size ratios come from the "notice" config, in a
 * full-screen dialog with back and close buttons. show reads the config and calls
 * webCallback.onClose right away when there is no activity, no URL, or the activity is finishing;
 * otherwise showDialog builds the dialog. Every path that does not show the dialog calls onClose
 * directly, and a shown dialog calls it from its dismiss listener. Buttons and the optional
 * reduced window size are set after dialog.show().
 */
package com.dalvevo.common.feature.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dalvevo.common.R;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.Notice;
import com.dalvevo.common.web.EsdkWebView;
import com.dalvevo.common.web.ProgressListener;
import com.dalvevo.common.web.WebCallback;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ScreenUtil;

public class AnnounceDialog {
    public static final String E_CONFIG_ANNOUNCE_DIALOG = "e_config_announce_dialog";
    private static final String TAG = AnnounceDialog.class.getSimpleName();
    private static boolean hasShow = false;

    public static void show(Activity activity, WebCallback webCallback) {

        LogUtil.i(TAG, "show: Called!");

        // Callers get onClose even when nothing can be shown.
        if (activity == null) {
            if (webCallback != null) {
                webCallback.onClose();
            }
            return;
        }

        String url = "";
        // The defaults of 1.0 mean full screen, because showDialog only resizes when both ratios
        // are strictly between 0 and 1.
        double ratioWidth = 1.0;
        double ratioHeight = 1.0;
        Notice notice = AppInfo.getConfig(activity, "notice", Notice.class);
        if (notice != null) {
            url = notice.getGameUrl();
            ratioWidth = notice.getWidth();
            ratioHeight = notice.getHeight();
        }
        LogUtil.i(TAG, "url: " + url);
        if (TextUtils.isEmpty(url) || activity.isFinishing()) {
            if (webCallback != null) {
                webCallback.onClose();
            }
            return;
        }
        hasShow = true;

        AnnounceDialog.showDialog(activity, url, ratioWidth, ratioHeight, webCallback);
    }

    private static void showDialog(Activity activity, String url, double ratioWidth, double ratioHeight, WebCallback webCallback) {
        LogUtil.d(TAG, "showDialog: " + url);

        // Dialogs built from the activity context are tied to that activity's window.
        Dialog dialog = new Dialog(activity, R.style.e_full_screen_dialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.e_bottom_dialog_anim);
            // 沉浸式全屏，隐藏状态栏与导航栏
            dialog.getWindow().getDecorView().setSystemUiVisibility(5894);
        }

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.e_common_announce_dialog, null);
        ProgressBar progressBar = layout.findViewById(R.id.common_ann_progress);
        EsdkWebView webView = layout.findViewById(R.id.common_ann_web);
        webView.setProgressListener(new ProgressListener() {
            @Override
            public void onPageStarted(String url) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onProgressChanged(String url, int newProgress) {
                progressBar.setProgress(newProgress);
                // Progress above 80 counts as done: the bar is filled and hidden early. For
                // example, 85 sets 100 and hides the bar; onPageFinished hides it as well.
                if (newProgress > 80) {
                    progressBar.setProgress(100);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.setEsdkChromeClient(activity);
        webView.setEsdkWebViewClient(activity);
        webView.loadUrl(url);

        View back = layout.findViewById(R.id.common_ann_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through web history first and closes the dialog only from the first
                // page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    dialog.dismiss();
                }
            }
        });
        View close = layout.findViewById(R.id.common_ann_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(layout);
        // Set before show, so any dismissal, whether by the back button, the close button or the
        // system, reports onClose.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (webCallback != null) {
                    webCallback.onClose();
                }
            }
        });

        // If the activity finishes before show, the dialog never appears and the dismiss listener
        // never fires, so onClose is called here.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            if (webCallback != null) {
                webCallback.onClose();
            }
            return;
        }
        dialog.show();

        // Sizes are applied after show. Buttons take 9% of the shorter screen side, so 1080x2400
        // gives 97px buttons with 19px margins.
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        int screenHeight = ScreenUtil.getScreenHeight(activity);
        int buttonSize = (int) ((screenWidth < screenHeight ? screenWidth : screenHeight) * 0.09);
        int margin = (int) (buttonSize * 0.2);
        int marginTop = (int) (buttonSize * 0.2);

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backParams.setMargins(margin, marginTop, margin, margin);
        back.setLayoutParams(backParams);

        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.setMargins(margin, marginTop, margin, margin);
        close.setLayoutParams(closeParams);

        // Only ratios strictly inside (0, 1) shrink the window. For example, 0.8 x 0.6 on a
        // 2400x1080 screen gives a centred 1920x648 window; any other ratios keep the full-screen
        // style.
        if (ratioWidth > 0 && ratioWidth < 1 && ratioHeight > 0 && ratioHeight < 1) {
            int width = (int) (screenWidth * ratioWidth);
            int height = (int) (screenHeight * ratioHeight);

            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // Copying the current attributes first keeps the window's other settings while
                // only gravity and size change.
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.width = width;
                layoutParams.height = height;
                window.setAttributes(layoutParams);
            }
        }
    }
}
