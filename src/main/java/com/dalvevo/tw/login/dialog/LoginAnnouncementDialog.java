/*
 * Shows a modal, non-cancellable announcement dialog that counts down to a server-given remaining
 * time and blocks the user until login is allowed. The constructor sizes everything from screen
 * metrics and resource config, builds the view tree in code and starts both a countdown and a
 * 60-second polling loop. The AnnouncementPresenter reports each poll or manual refresh back
 * through onAnnouncementSuccess, which either reloads the texts and restarts the countdown or
 * notifies the callback and closes. The countdown finishing, login being allowed, or the host
 * activity being gone all stop every timer through cancelTimer.
 */
package com.dalvevo.tw.login.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvevo.common.login.bean.AnnouncementBean;
import com.dalvevo.common.login.contract.AnnouncementContract;
import com.dalvevo.common.login.presenter.AnnouncementPresenter;
import com.dalvevo.tw.login.callback.LoginAnnouncementCallback;
import com.dalvevo.tw.login.helper.Constants;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.helper.TwUiHelper;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.ResourceUtil;

/**
 * Acts as the presenter's view, so announcement results arrive here. The context must be an
 * Activity, because show, dismiss and the polling loop cast it to Activity.
 */
public class LoginAnnouncementDialog implements AnnouncementContract.View {
    private static final String TAG = LoginAnnouncementDialog.class.getSimpleName();

    /**
     * Root of the dialog content: the announcement column and the button row overlaid at its
     * bottom; show installs it as the window content.
     */
    private RelativeLayout main;
    private AlertDialog dialog;
    private TwUiHelper twUiHelper;

    private Context context;
    private LoginAnnouncementCallback callback;
    /**
     * Attached in the constructor and detached only when polling finds the host activity gone.
     */
    private AnnouncementPresenter presenter = new AnnouncementPresenter();

    private TextView tvTitle, tvContent;
    private TextView tvHours, tvMinutes, tvSeconds;
    private TextView btnGotoThird;

    /**
     * Three independent timers: the announcement countdown, the 5-second refresh-button lockout,
     * and the 60-second poll delay; cancelTimer stops all of them.
     */
    private CountDownTimer countDownTimer;
    private CountDownTimer refreshTimer;
    private CountDownTimer pollingTimer;
    /**
     * Remaining countdown time in milliseconds, updated on each tick.
     */
    private long leftTime = 0;
    /**
     * Target of the third-party button, read at click time so a refreshed URL takes effect without
     * rebuilding the view.
     */
    private String url = "";

    private boolean isPortrait;
    /**
     * 1 in portrait, 0 in landscape; used to pick the orientation's entries from the ratio arrays
     * in Constants.
     */
    private int index;
    /**
     * Static, so the most recently built dialog sets the base text size for every instance.
     */
    private static float mTextSize;
    private int mainWidth, mainHeight;

    public LoginAnnouncementDialog(final Context context, AnnouncementBean announcementBean, LoginAnnouncementCallback callback) {
        // With a null context, bean or data, the constructor returns before setting any field, so
        // no view or timer is created.
        if (context == null || announcementBean == null || announcementBean.getData() == null) {
            return;
        }

        this.context = context;
        this.callback = callback;
        presenter.attachView(this);
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        url = announcementBean.getData().getButtonURL();

        //获取相关属性
        getUiConfig(context);
        initView(context, announcementBean);
    }

    private void getUiConfig(Context context) {
        String maskWidthPercent = ResourceUtil.getStringByName(context, "e_config_mask_width_percent");
        String maskWidthHeightPercent = ResourceUtil.getStringByName(context, "e_config_mask_width_height_percent");
        // When both config strings are present, they replace the shared static MASK_MAIN_LAYOUT
        // for both orientations; a non-numeric value throws NumberFormatException from
        // parseDouble.
        if (!TextUtils.isEmpty(maskWidthPercent) && !TextUtils.isEmpty(maskWidthHeightPercent)) {
            double widthPercent = Double.parseDouble(maskWidthPercent);
            double widthHeightPercent = Double.parseDouble(maskWidthHeightPercent);
            Constants.MASK_MAIN_LAYOUT = new double[]{widthPercent, widthPercent, widthHeightPercent, widthHeightPercent};
        }
        twUiHelper = TwUiHelper.getInstance(context);
        isPortrait = twUiHelper.isPortrait();
        index = isPortrait ? 1 : 0;
        int screenWidth = twUiHelper.getPxWidth();
        int screenHeight = twUiHelper.getPxHeight();
        // Portrait derives width from screen width and then height from it; landscape derives
        // height from screen height and then width. For example, with ratio 0.9 and aspect 1.2, a
        // portrait width of 1080 gives 972 by 1166, and a landscape height of 1080 gives height
        // 972 and width 1166.
        if (isPortrait) {
            mainWidth = (int) (screenWidth * Constants.MASK_MAIN_LAYOUT[index]);
            mainHeight = (int) (mainWidth * Constants.MASK_MAIN_LAYOUT[index + 2]);
        } else {
            mainHeight = (int) (screenHeight * Constants.MASK_MAIN_LAYOUT[index]);
            mainWidth = (int) (mainHeight * Constants.MASK_MAIN_LAYOUT[index + 2]);
        }
        // Base text size is 4% of the screen side used for sizing, for example 1080 px gives 43.2
        // px; the other text sizes and margins scale from it.
        mTextSize = (!isPortrait) ? screenHeight * 0.04f : screenWidth * 0.04f;
    }

    private void initView(final Context context, final AnnouncementBean announcementBean) {
        //获取typeface
        Typeface typeface;
        // A missing or unreadable asset font falls back to the default typeface rather than
        // failing construction.
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), "GAME_FONT.TTF");
        } catch (Exception e) {
            typeface = Typeface.DEFAULT;
        }
        Typeface bold = Typeface.create(typeface, Typeface.BOLD);
        main = new RelativeLayout(context);
        LinearLayout announcementLayout = new LinearLayout(context);
        announcementLayout.setOrientation(LinearLayout.VERTICAL);
        // In portrait the column takes the computed dialog width; in landscape it fills the
        // parent.
        int announcementWidth = isPortrait ? mainWidth : ViewGroup.LayoutParams.MATCH_PARENT;
        LinearLayout.LayoutParams announcementParams = new LinearLayout.LayoutParams(announcementWidth, mainHeight);
        //标题
        int titleColor = context.getResources().getColor(ResourceUtil.getColorIdByName(context, "e_config_mask_title_text_color"));
        tvTitle = new TextView(context);
        tvTitle.setText(announcementBean.getData().getTitle());
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 1.2f);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(titleColor);
        tvTitle.setTypeface(bold);
        LinearLayout.LayoutParams tvTitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitleParams.gravity = Gravity.CENTER_HORIZONTAL;
        tvTitleParams.topMargin = (int) mTextSize;
        // Portrait left-aligns the title and indents it by 1.2 times the text size on both sides.
        if (isPortrait) {
            tvTitle.setGravity(Gravity.LEFT);
            tvTitleParams.leftMargin = (int) (mTextSize * 1.2f);
            tvTitleParams.rightMargin = (int) (mTextSize * 1.2f);
        }
        announcementLayout.addView(tvTitle, tvTitleParams);
        //time标签布局
        LinearLayout timeLl = new LinearLayout(context);
        timeLl.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams timeLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeLp.gravity = Gravity.CENTER_HORIZONTAL;
        timeLp.topMargin = (int) mTextSize;
        if (isPortrait) {
            timeLp.leftMargin = (int) (mTextSize * 1.2f);
            timeLp.rightMargin = (int) (mTextSize * 1.2f);
        } else {
            timeLl.setGravity(Gravity.CENTER);
        }

        //分隔符及剩余时间文字
        int timeTipsColor = context.getResources().getColor(ResourceUtil.getColorIdByName(context, "e_config_mask_time_tips_color"));

        //背景色
        int backgroundColor = context.getResources().getColor(ResourceUtil.getColorIdByName(context, "e_config_mask_count_down_box_color"));
        //文字
        int countDownTextColor = context.getResources().getColor(ResourceUtil.getColorIdByName(context, "e_config_mask_count_down_text_color"));

        //如果是透明背景，则颜色取透明色
        if (ResUtil.isTransparentBox(context)) {
            backgroundColor = 0;
        }
        // The same drawable instance becomes the background of the hour, minute and second boxes.
        GradientDrawable gradientDrawable = getGradientDrawable(15, backgroundColor, backgroundColor);
        TextView tvRemain = new TextView(context);
        tvRemain.setTextColor(timeTipsColor);
        tvRemain.setText(ResUtil.getString(context, "e_twui4_mask_rest_time"));
        tvRemain.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 0.9f);
        tvRemain.setGravity(Gravity.CENTER);
        tvRemain.setTypeface(typeface);
        if (isPortrait) {
            tvRemain.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }

        tvHours = new TextView(context);
        tvHours.setText("00");
        tvHours.setTextColor(countDownTextColor);
        tvHours.setBackground(gradientDrawable);
        tvHours.setGravity(Gravity.CENTER);
        tvHours.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        tvHours.setTypeface(bold);

        TextView midHour = new TextView(context);
        midHour.setGravity(Gravity.CENTER);
        midHour.setText(":");
        midHour.setTypeface(typeface);
        midHour.setTextColor(timeTipsColor);
        midHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);

        tvMinutes = new TextView(context);
        tvMinutes.setText("00");
        tvMinutes.setTextColor(countDownTextColor);
        tvMinutes.setBackground(gradientDrawable);
        tvMinutes.setGravity(Gravity.CENTER);
        tvMinutes.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        tvMinutes.setTypeface(bold);

        TextView midMinute = new TextView(context);
        midMinute.setGravity(Gravity.CENTER);
        midMinute.setText(":");
        midMinute.setTypeface(typeface);
        midMinute.setTextColor(timeTipsColor);
        midMinute.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);

        tvSeconds = new TextView(context);
        tvSeconds.setText("00");
        tvSeconds.setTextColor(countDownTextColor);
        tvSeconds.setBackground(gradientDrawable);
        tvSeconds.setGravity(Gravity.CENTER);
        tvSeconds.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        tvSeconds.setTypeface(bold);


        //剩余时间
        int[] timeLeftSize = getAnnouncementSize(mainWidth, mainHeight, Constants.MASK_TIME_LEFT, index);
        int remainWidth = timeLeftSize[0];//剩余时间宽度
        int remainHeight = timeLeftSize[1];//剩余时间高度

        // Digit boxes are square at 95% of the label height. Portrait widens the label sevenfold
        // and shrinks the boxes to 90%; for example, a label height of 40 gives 38 px boxes in
        // landscape and 36 px boxes in portrait.
        int hourWidth = (int) (remainHeight * 0.95f);//小时宽
        int hourHeight = hourWidth;//小时高
        if (isPortrait) {//竖屏：提示文字加宽，时分秒方块缩小
            remainWidth = timeLeftSize[0] * 7;
            hourWidth = (int) (remainHeight * 0.9f);
            hourHeight = hourWidth;
        }

        //剩余时间提示文字
        LinearLayout.LayoutParams tvRemainParams = new LinearLayout.LayoutParams(remainWidth, remainHeight);
        tvRemainParams.rightMargin = (int) (mTextSize * 0.5f);
        tvRemainParams.gravity = Gravity.CENTER;

        //时分秒文字
        LinearLayout.LayoutParams hourParams = new LinearLayout.LayoutParams(hourWidth, hourHeight);
        hourParams.rightMargin = (int) (mTextSize * 0.5f);
        hourParams.gravity = Gravity.CENTER;

        //时分秒中间分隔符
        LinearLayout.LayoutParams midParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, hourHeight);
        midParams.rightMargin = (int) (mTextSize * 0.5f);

        // Child order is the row's visual order: label, HH, colon, MM, colon, SS.
        timeLl.addView(tvRemain, tvRemainParams);//时间提示
        timeLl.addView(tvHours, hourParams);//小时
        timeLl.addView(midHour, midParams);//：
        timeLl.addView(tvMinutes, hourParams);//分钟
        timeLl.addView(midMinute, midParams);//：
        timeLl.addView(tvSeconds, hourParams);//秒
        announcementLayout.addView(timeLl, timeLp);
        //内容布局
        int[] buttonSize = getAnnouncementSize(mainWidth, mainHeight, Constants.MASK_BUTTON, index);
        int buttonWidth = buttonSize[0];
        int buttonHeight = buttonSize[1];

        ScrollView scrollView = new ScrollView(context);
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        //Margin top、left、right 1.2  bottom 1.7
        int margin_12 = (int) (mTextSize * 1.2f);
        // A bottom margin of 1.7 button heights keeps the content from running under the buttons.
        scrollViewParams.setMargins(margin_12, margin_12, margin_12, (int) (buttonHeight * 1.7f));
        tvContent = new TextView(context);
        tvContent.setTypeface(typeface);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 0.9f);
        int contentTextColor = context.getResources().getColor(ResourceUtil.getColorIdByName(context, "e_config_mask_content_text_color"));
        tvContent.setTextColor(contentTextColor);
        tvContent.setText(announcementBean.getData().getContent());
        LinearLayout.LayoutParams tvContentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollView.addView(tvContent, tvContentParams);
        announcementLayout.addView(scrollView, scrollViewParams);
        main.addView(announcementLayout, announcementParams);
        int btnTextColor = context.getResources().getColor(ResourceUtil.getColorIdByName(context, "e_config_mask_btn_text_color"));

        //按钮
        RelativeLayout btnLayout = new RelativeLayout(context);
        btnLayout.setGravity(Gravity.CENTER);
        // The button row spans 85% of the dialog width and sits at the bottom, with refresh on the
        // left and the third-party button on the right.
        int btnLayoutWidth = (int) (mainWidth * 0.85f);
        RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(btnLayoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btnLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        btnLayoutParams.bottomMargin = (int) (mTextSize);

        //刷新布局
        final TextView btnRefresh = new TextView(context);
        btnRefresh.setGravity(Gravity.CENTER);
        btnRefresh.setTextColor(btnTextColor);
        btnRefresh.setTypeface(typeface);
        btnRefresh.setText(ResUtil.getString(context, "e_twui4_mask_refresh"));
        btnRefresh.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 0.9f);
        btnRefresh.setBackgroundResource(ResourceUtil.getDrawableIdByName(context, "efun_login_mask_refresh"));

        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button for the 5-second lockout prevents overlapping refresh
                // requests from repeated taps.
                btnRefresh.setEnabled(false);
                refreshTimer = new CountDownTimer(5 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long seconds = millisUntilFinished / 1000;
                        // The localized template receives the whole seconds left; the last three
                        // characters get a colour span in the configured button colour.
                        String tipsStr = String.format(ResUtil.getString(context, "e_twui4_mask_refresh_soon"), seconds);
                        Spannable refreshString = new SpannableString(tipsStr);
                        int configColor = ResourceUtil.getColorIdByName(context, "e_config_mask_btn_text_color");
                        btnRefresh.setTextColor(context.getResources().getColor(configColor));
                        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(configColor));
                        refreshString.setSpan(span, refreshString.length() - 3, refreshString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        btnRefresh.setText(refreshString);
                    }

                    @Override
                    public void onFinish() {
                        // Restores the normal label and colour and re-enables the button when the
                        // lockout ends.
                        btnRefresh.setEnabled(true);
                        btnRefresh.setText(ResUtil.getString(context, "e_twui4_mask_refresh"));
                        btnRefresh.setTextColor(btnTextColor);
                        refreshTimer.cancel();
                        refreshTimer = null;
                    }
                };
                // The request goes out at the same moment the lockout starts; its result arrives
                // through onAnnouncementSuccess.
                refreshTimer.start();
                presenter.loginAnnouncement();
            }
        });

        //跳转第三方按钮布局
        btnGotoThird = new TextView(context);
        btnGotoThird.setText(announcementBean.getData().getButtonContent());
        btnGotoThird.setTextColor(btnTextColor);
        btnGotoThird.setTypeface(typeface);
        btnGotoThird.setGravity(Gravity.CENTER);
        btnGotoThird.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * 0.9f);
        int nextDrawableId = ResourceUtil.getDrawableIdByName(context, "efun_login_mask_next");
        btnGotoThird.setBackgroundResource(nextDrawableId);
        btnGotoThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Only http and https URLs are opened; any other value makes the tap do
                    // nothing.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // The new-task flag allows starting the browser from the stored context; a
                        // failure such as no browser being installed is logged instead of
                        // crashing.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "浏览器打开页面出现异常！");
                }
            }
        });

        RelativeLayout.LayoutParams refreshBtnParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        refreshBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        RelativeLayout.LayoutParams nextBtnParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        nextBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnLayout.addView(btnRefresh, refreshBtnParams);
        btnLayout.addView(btnGotoThird, nextBtnParams);
        main.addView(btnLayout, btnLayoutParams);
        // The countdown and polling start during construction, before show is called.
        startCountDown(announcementBean.getData().getRemainSecond());

        //轮询
        polling();

    }

    /**
     * @param defWidth
     * @param defHeight
     * @param ratios
     * @param index
     * @return 返回0-宽度，1-高度
     */
    public int[] getAnnouncementSize(int defWidth, int defHeight, double[] ratios, int index) {
        int[] size = new int[2];
        size[0] = (int) (defWidth * ratios[index]);//宽度
        size[1] = (int) (size[0] * ratios[index + 2]);//高度
        if (index == 0) {//横屏：先算高度
            size[1] = (int) (defHeight * ratios[index]);//高度
            size[0] = (int) (size[1] * ratios[index + 2]);//宽度
        }
        return size;
    }

    private void refreshData(AnnouncementBean baseResultEntity) {
        // The old countdown is cancelled first; otherwise two timers would both write the digits
        // and both run onFinish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Only the displayed data and countdown are replaced; the refresh lockout and polling
        // continue unchanged.
        url = baseResultEntity.getData().getButtonURL();
        tvTitle.setText(baseResultEntity.getData().getTitle());
        tvContent.setText(baseResultEntity.getData().getContent());
        btnGotoThird.setText(baseResultEntity.getData().getButtonContent());
        startCountDown(baseResultEntity.getData().getRemainSecond());
    }

    private void startCountDown(long remainSeconds) {
        // leftTime is in milliseconds. Each tick takes the timer's own remaining time, so skipped
        // ticks do not leave the display behind.
        leftTime = remainSeconds * 1000;
        countDownTimer = new CountDownTimer(leftTime, 1000) {
            @Override
            public void onTick(long l) {
                leftTime = l;
                // Hours are total hours, not reduced modulo 24, so 100 hours or more show three
                // digits. The minute and second parts are what is left after removing whole hours
                // and minutes: 3,725,000 ms gives hour 1, min 62, minute part 2 and s = 3725 -
                // 3600 - 120 = 5, shown as 01:02:05.
                long day = leftTime / (24 * 60 * 60 * 1000);
                long hour = leftTime / (60 * 60 * 1000);
                long min = leftTime / (60 * 1000);
                long s = (leftTime / 1000 - hour * 60 * 60 - (min - hour * 60) * 60);
                String hourStr = "";
                // Values below 10 are padded with a leading zero to two digits.
                if (hour > 9) hourStr = hour + "";
                else hourStr = "0" + hour;
                String minStr = "";
                if (min - hour * 60 > 9) minStr = min - hour * 60 + "";
                else minStr = "0" + (min - hour * 60);
                String sStr = "";
                if (s > 9) sStr = s + "";
                else sStr = "0" + s;
                tvHours.setText(hourStr);
                tvMinutes.setText(minStr);
                tvSeconds.setText(sStr);
            }

            @Override
            public void onFinish() {
                // The display is forced to 00:00:00, because the final tick may have shown a
                // nonzero second.
                String hourStr = "00";
                String minStr = "00";
                String sStr = "00";
                tvHours.setText(hourStr);
                tvMinutes.setText(minStr);
                tvSeconds.setText(sStr);
                // Finishing the countdown notifies the callback, stops polling and refresh as
                // well, and closes the dialog.
                if (callback != null) {
                    callback.onFinish();
                }
                cancelTimer();
                dismiss();
            }
        }.start();
    }

    private void polling() {
        // The tick does nothing. The timer is only a 60 s delay: each finish sends one request and
        // schedules the next, until cancelTimer stops the chain or the host activity is gone.
        pollingTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // A finished or destroyed host ends the chain and the countdown, and the presenter
                // lets go of this dialog.
                if (!TwUiHelper.isActivityAlive((Activity) context)) {
                    cancelTimer();
                    presenter.detachView();
                    return;
                }
                // The timer is cancelled and cleared before polling() assigns the next one to the
                // same field.
                presenter.loginAnnouncement();
                pollingTimer.cancel();
                pollingTimer = null;
                polling();
            }
        }.start();
    }

    /**
     * Each timer is cancelled and nulled only if it exists, so repeated calls are harmless.
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (pollingTimer!=null){
            pollingTimer.cancel();
            pollingTimer = null;
        }
    }

    /**
     * The radius is in pixels and the stroke is 1 px; this class always passes the same colour for
     * stroke and fill.
     */
    private GradientDrawable getGradientDrawable(int radius, int strokeColor, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setStroke(1, strokeColor);
        return gradientDrawable;
    }


    public void show() {
        // The dialog is shown only while the host activity is alive, but the window is configured
        // in either case.
        if (TwUiHelper.isActivityAlive((Activity) context))
            dialog.show();
        // Configuring the window after show replaces the AlertDialog's own layout with main and
        // fixes the window to the computed dialog size, with an orientation-specific background.
        Window window = dialog.getWindow();
        if (window != null) {
            String res = isPortrait ? "efun_login_mask_portrait" : "efun_login_mask_land";
            int resid = ResourceUtil.getDrawableIdByName(context, res);
            window.setBackgroundDrawableResource(resid);
            window.setGravity(Gravity.CENTER);
            window.setContentView(main);
            window.setLayout(mainWidth, mainHeight);
        }
    }


    public void dismiss() {
        // A null context or a finished activity makes this a no-op; otherwise the dialog is
        // dismissed only if it is showing.
        if (context == null || !TwUiHelper.isActivityAlive((Activity) context)) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Loading and toast hooks from the contract are no-ops for this dialog.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public boolean hideLoading() {
        return false;
    }

    @Override
    public Context context() {
        return context;
    }

    @Override
    public void toast(CharSequence text) {

    }

    @Override
    public void onAnnouncementSuccess(AnnouncementBean baseResultEntity) {
        // A null result or null data is ignored, and the current countdown keeps running.
        if (baseResultEntity == null || baseResultEntity.getData() == null) {
            return;
        }
        int allowLogin = baseResultEntity.getData().getAllowLogin();
        // allowLogin 0 keeps the user blocked with refreshed content; 1 hands control to the
        // callback, stops all timers and closes. Any other value is ignored.
        if (0 == allowLogin) {
            refreshData(baseResultEntity);
        } else if (1 == allowLogin) {
            if (callback != null) {
                callback.onAllowLogin();
            }
            cancelTimer();
            dismiss();
        }
    }

    @Override
    public void onAnnouncementFail() {
    }
}
