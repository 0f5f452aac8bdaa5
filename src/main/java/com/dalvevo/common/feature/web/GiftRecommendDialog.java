/*
 * Shows a recommended-gift web page for a role, but only after the purchase service confirms the
 * gift applies. show validates its inputs, then asks PurchaseHelper.getGiftRecommend. showDialog
 * runs only when the response code is "e1000", data is present and isSatisfied is true; every
 * other outcome, including failure, calls onClose. showDialog loads the page URL from createUrl
 * into a non-cancelable dialog sized to a 9:16 shape. It reports onClose when the dialog is
 * dismissed, or at once when the activity is already gone.
 */
package com.dalvevo.common.feature.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dalvevo.common.R;
import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.pay.PurchaseHelper;
import com.dalvevo.common.pay.bean.GiftRecommendResult;
import com.dalvevo.common.web.EsdkWebView;
import com.dalvevo.common.web.ProgressListener;
import com.dalvevo.common.web.WebCallback;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.PackageUtil;
import com.dalvevo.util.ScreenUtil;
import com.dalvevo.util.StringUtil;

import java.util.HashMap;

public class GiftRecommendDialog {

    private static final String TAG = GiftRecommendDialog.class.getSimpleName();

    public static final String PAY = "pay";//支付
    public static final String NORMAL = "normal";//普通
    public static final String ROLE_LOGIN = "roleLogin";

    public static void show(Activity activity, UserRoleBean userRoleBean, String pointArea, WebCallback webCallback) {

        LogUtil.i(TAG, "show: Called!");

        // A null activity or callback returns with no onClose, since there is nothing to call or
        // nowhere to show.
        if (activity == null) {
            LogUtil.e(TAG, "show: activity is null");
            return;
        }

        if (webCallback == null) {
            LogUtil.e(TAG, "show: callback is null");
            return;
        }

        // From here on webCallback is non-null, which the result handlers below rely on when they
        // call onClose without a check.
        if (userRoleBean == null) {
            LogUtil.e(TAG, "show: userRoleBean is null");
            webCallback.onClose();
            return;
        }

        if (TextUtils.isEmpty(pointArea)) {
            LogUtil.e(TAG, "show: pointArea is null or empty");
            webCallback.onClose();
            return;
        }

        // The role's login credentials and level go to the recommendation request, and the answer
        // arrives through the callback object rather than as a return value.
        PurchaseHelper.getGiftRecommend(activity, pointArea, userRoleBean.getUserId(),
                userRoleBean.getLoginSign(), userRoleBean.getLoginTime(), userRoleBean.getServerCode(),
                userRoleBean.getRoleId(), userRoleBean.getRoleLevel(), new PurchaseHelper.GiftRecommendCallback() {
                    @Override
                    public void onSuccess(GiftRecommendResult result) {
                        // Only this exact code, with non-null data whose isSatisfied is true,
                        // opens the dialog; every other response closes.
                        if ("e1000".equals(result.getCode())) {
                            GiftRecommendResult.ResultData data = result.getData();
                            if (data != null) {
                                if (data.isSatisfied()) {
                                    //展示礼包
                                    GiftRecommendDialog.showDialog(activity, userRoleBean, pointArea, webCallback);
                                } else {
                                    webCallback.onClose();
                                }
                            } else {
                                webCallback.onClose();
                            }
                        } else {
                            webCallback.onClose();
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        LogUtil.d(TAG, "giftRecommend failed");
                        webCallback.onClose();
                    }

                });

    }

    private static void showDialog(Activity activity, UserRoleBean userRoleBean, String pointArea, WebCallback callback) {
        LogUtil.d(TAG, "giftRecommend openDialog");
        String url = "";
        if (userRoleBean != null) {
            url = createUrl(activity, pointArea, userRoleBean);
        }
        LogUtil.d(TAG, "showDialog: " + url);

        Dialog dialog = new Dialog(activity, R.style.e_full_screen_dialog_without_background);
        // Not cancelable, so the system back key and outside touches do not dismiss it. Only the
        // back button on the first page and the close button do, and each of those leads to
        // onClose.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(R.style.e_bottom_dialog_anim);
            // 沉浸式全屏，隐藏状态栏与导航栏
            dialog.getWindow().getDecorView().setSystemUiVisibility(5894);
        }

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.e_common_gift_recommend_dialog, null);
        ProgressBar progressBar = layout.findViewById(R.id.common_gift_recommend_progress);
        EsdkWebView webView = layout.findViewById(R.id.common_gift_recommend_web);
        ImageView back = layout.findViewById(R.id.common_gift_recommend_back);

        webView.setProgressListener(new ProgressListener() {
            @Override
            public void onPageStarted(String url) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(String url) {
                progressBar.setVisibility(View.GONE);
                // Each finished page refreshes the back button, so it shows only while there is
                // web history to return to.
                if (webView.canGoBack()) {
                    back.setVisibility(View.VISIBLE);
                } else {
                    back.setVisibility(View.GONE);
                }
            }

            @Override
            public void onProgressChanged(String url, int newProgress) {
                progressBar.setProgress(newProgress);
                // Progress above 80 is treated as loaded: the bar is set to 100 and hidden before
                // the page finishes.
                if (newProgress > 80) {
                    progressBar.setProgress(100);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.setEsdkChromeClient(activity);
        webView.setEsdkWebViewClient(activity);
        webView.loadUrl(url);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    dialog.dismiss();
                }
            }
        });
        ImageView close = layout.findViewById(R.id.common_gift_recommend_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(layout);
        // Set before show, so every dismissal reaches the caller's onClose.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onClose();
                }
            }
        });

        // When the activity is gone the dialog is not shown, and the caller gets onClose at once.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            if (callback != null) {
                callback.onClose();
            }
            return;
        }
        dialog.show();

        // 短边取屏幕短边的80%，长边按16:9计算，超出屏幕长边时等比缩小
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        int screenHeight = ScreenUtil.getScreenHeight(activity);
        // Works on the short and long screen sides, so the same box fits either orientation.
        int portInit = Math.min(screenWidth, screenHeight);
        int landInit = Math.max(screenWidth, screenHeight);
        int portWidth = (int) (portInit * 0.80f);
        // 16 / 9f is float division; integer 16 / 9 would give 1 and a square box. For 1080x2400,
        // portWidth = 864 and landHeight = 1536, which fits within 2400, so no scaling happens.
        int landHeight = (int) (portWidth * (16 / 9f));
        // Scales both sides by the same factor when the 16:9 box is longer than the screen. For
        // 1080x1440, 1536 > 1440, so scale = 0.9375, giving 810 x 1440.
        if (landInit < landHeight) {
            float scale = landInit * 1f / landHeight;
            portWidth = (int) (portWidth * scale);
            landHeight = (int) (landHeight * scale);
        }
        // Buttons take 10% of the box's short side, so 864 gives 86px buttons with 12px margins.
        int buttonSize = (int)(portWidth * 0.1);
        int margin = (int)(buttonSize * 0.15);

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backParams.setMargins(margin, margin, margin, margin);
        back.setLayoutParams(backParams);

        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.setMargins(margin, margin, margin, margin);
        close.setLayoutParams(closeParams);

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.gravity = Gravity.CENTER;
            // In portrait the short side is the width; in landscape the sides swap, so 2400x1080
            // gives a 1536x864 window.
            layoutParams.width = screenWidth < screenHeight ? portWidth : landHeight;
            layoutParams.height = screenWidth < screenHeight ? landHeight : portWidth;
            layoutParams.dimAmount = 0.6f; // 屏幕的暗度
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Joins the PLATFORM_WEB domain directly with "login-redirect.html?" and no added separator,
     * then appends the query string that StringUtil.map2String builds from the role, game, device
     * and package fields. Because the map is a HashMap, the order of the parameters is not fixed.
     */
    private static String createUrl(Context context, String pointArea, UserRoleBean userRoleBean) {
        String url = DomainHelper.getDomain(context, DomainHelper.PLATFORM_WEB);
        HashMap map = new HashMap<>();
        map.put("userId", userRoleBean.getUserId());
        map.put("sign", userRoleBean.getLoginSign());
        map.put("timestamp", userRoleBean.getLoginTime());
        map.put("roleId", userRoleBean.getRoleId());
        map.put("roleName", userRoleBean.getRoleName());
        map.put("roleLevel", userRoleBean.getRoleLevel());
        map.put("serverCode", userRoleBean.getServerCode());
        map.put("gameCode", ConfigUtil.getGameCode(context));
        map.put("language", ConfigUtil.getSdkLanguage(context));
        map.put("pointArea", pointArea);
        map.put("payType", "SDK_ACT_ITEM");
        map.put("deviceType", DeviceUtil.getDeviceType());
        map.put("systemVersion", DeviceUtil.getOsVersion());
        map.put("gameVersion", PackageUtil.getVersionCode(context));
        map.put("packageName", PackageUtil.getPackageName(context));
        map.put("appPlatformCode", ConfigUtil.getAppPlatform(context));
        map.put("deviceSource", "android");
        map.put("deviceId", DeviceUtil.getUUID(context));
        map.put("redirectUrl", "/recharge/sdkGift");
        url += "login-redirect.html?" + StringUtil.map2String(map);
        LogUtil.d("gift url: " + url);
        return url;
    }
}
