/*
 * Shows a returning user's last login and signs them in again, either at once in popup mode or
 * after a five-second countdown on a button. The stored login type picks the sign-in path through
 * AutoLoginPresenter: saved account and password for "efun", Facebook with business ids, an HMS
 * sign-in callback, or a stored third-party id. A success is kept in mResultBean, and "mac" status
 * codes may stop with a toast or open a dialog. Otherwise a VIP alert check runs, and its reply, a
 * dialog button or the return from a web page hands the result to TwuiEntrance and finishes the
 * activity.
 */
package com.dalvevo.tw.login.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevo.common.login.bean.AnnouncementBean;
import com.dalvevo.common.login.bean.BaseUserInfoResponse;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.bean.NewDeviceLoginResponse;
import com.dalvevo.common.login.bean.VipAlertResponse;
import com.dalvevo.common.login.contract.AnnouncementContract;
import com.dalvevo.common.login.contract.AutoLoginContract;
import com.dalvevo.common.login.contract.CheckUserInfoContract;
import com.dalvevo.common.login.contract.UserExpandContract;
import com.dalvevo.common.login.presenter.AnnouncementPresenter;
import com.dalvevo.common.login.presenter.AutoLoginPresenter;
import com.dalvevo.common.login.presenter.CheckUserInfoPresenter;
import com.dalvevo.common.login.presenter.UserExpandPresenter;
import com.dalvevo.common.widget.RoundImageView;
import com.dalvevo.third.HmsContract;
import com.dalvevo.third.HmsProxy;
import com.dalvevo.third.bean.HmsUser;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.LoginActivity;
import com.dalvevo.tw.login.TwWebActivity;
import com.dalvevo.tw.login.TwuiEntrance;
import com.dalvevo.tw.login.bean.AccountInfoEntity;
import com.dalvevo.tw.login.callback.LoginAnnouncementCallback;
import com.dalvevo.tw.login.dialog.LoginAnnouncementDialog;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.helper.SpUtil;
import com.dalvevo.tw.login.helper.TrackUtil;
import com.dalvevo.tw.login.widget.MessageDialog;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the view for four presenters, which call back into the contract methods below. A failed
 * login pops this fragment off the back stack.
 */
public class AutoLoginFragment extends BaseFragment implements AutoLoginContract.View, UserExpandContract.View
    , AnnouncementContract.View, CheckUserInfoContract.View {
    private static final String TAG = AutoLoginFragment.class.getSimpleName();
    private Button instantly;

    /**
     * The presenters exist from construction, but views are attached only in initViews and
     * detached in onDestroy.
     */
    private AutoLoginPresenter mAutoLoginPresenter = new AutoLoginPresenter();
    private UserExpandPresenter mUserExpandPresenter = new UserExpandPresenter();
    private AnnouncementPresenter mAnnouncementPresenter = new AnnouncementPresenter();
    private final CheckUserInfoPresenter mCheckUserInfoPresenter = new CheckUserInfoPresenter();

    /**
     * Created only outside popup mode, so it can be null, which onDestroy checks.
     */
    private CountDownTimer timer;

    public static final String FLAG = "Flag_Auto";
    @Override
    public String getFlag() {
        return FLAG;
    }

    @Override
    protected int getLayoutId() {
        // Popup mode is read here and again in initViews, initListener, onCreate and onDestroy,
        // and each reads it on its own.
        if (DataHelper.isAutoLoginPopup(getContext())) {
            return R.layout.e_twui4_fragment_auto_login2;
        }
        return R.layout.e_twui4_fragment_auto_login;
    }

    @Override
    protected void initViews() {
        // Views are attached before any presenter call, because in popup mode login() runs a few
        // lines below.
        mAutoLoginPresenter.attachView(this);
        mUserExpandPresenter.attachView(this);
        mAnnouncementPresenter.attachView(this);
        mCheckUserInfoPresenter.attachView(this);

        // In popup mode the event is logged and login starts at once, skipping all view setup, so
        // instantly stays null for the life of the fragment.
        if (DataHelper.isAutoLoginPopup(getContext())) {
            TrackUtil.logEvent(getContext(), "s32900", "noUI");
            login();
            return;
        } else {
            TrackUtil.logEvent(getContext(), "s32900", "UI");
        }
        // Any stored icon URL is shown at once, with the default icon as placeholder until the
        // image loads.
        String iconUrl = DataHelper.getAutoLoginIcon(getContext());
        if (!TextUtils.isEmpty(iconUrl)) {
            RoundImageView roundImageView = mLayout.findViewById(R.id.auto_icon);
            Glide.with(getContext())
                    .load(iconUrl)
                    .placeholder(R.drawable.e_twui4_default_user_icon)
                    .into(roundImageView);
        }
        String type = DataHelper.getAutoLoginType(getContext());
        // For "efun" logins with both a user id and a token, a fresh icon is requested, and the
        // reply arrives in setUserIcon.
        if ("efun".equals(type)) {
            String efunUserId = DataHelper.getLoginUserId(getContext());
            String sessionToken = DataHelper.getAccessToken(getContext());
            if (!TextUtils.isEmpty(efunUserId) && !TextUtils.isEmpty(sessionToken)) {
                mUserExpandPresenter.getUserIcon(efunUserId, sessionToken);
            }
        }
        instantly = mLayout.findViewById(R.id.auto_instantly);
        // No stroke colour is given here; 0 is a fully transparent colour, so this button shows
        // only fills.
        instantly.setBackgroundDrawable(createStateListDrawable(Color.parseColor("#56a7ed"), Color.parseColor("#3991de"), 0));
        Button left = mLayout.findViewById(R.id.auto_left);
        left.setAllCaps(false);
        left.setBackgroundDrawable(createStateListDrawable(Color.WHITE, Color.parseColor("#C5FDF8"), Color.parseColor("#01d1c1")));
        left.setText(ResUtil.getString(getContext(), "e_twui4_auto_switch"));
        left.setTextColor(Color.parseColor("#01d1c1"));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching account just returns to the previous screen on the back stack.
                getFragmentManager().popBackStack();
            }
        });
        Button right = mLayout.findViewById(R.id.auto_right);
        right.setAllCaps(false);
        right.setBackgroundDrawable(createStateListDrawable(Color.WHITE, Color.parseColor("#D2EAFF"), Color.parseColor("#32B4FF")));
        right.setTextColor(Color.parseColor("#32B4FF"));
        String loginType = DataHelper.getAutoLoginType(getContext());
        if ("efun".equals(loginType)) {
            right.setText(ResUtil.getString(getContext(), "e_twui4_change_password"));
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The back stack is popped first, so the new screen replaces the previous one
                    // rather than sitting above this fragment.
                    getFragmentManager().popBackStack();
                    replaceFragment(new ChangeFragment());
                }
            });
        } else {
            right.setText(ResUtil.getString(getContext(), "e_twui4_auto_bind"));
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getFragmentManager().popBackStack();
                    replaceFragment(new ThirdFragment());
                }
            });
        }
        // Filled by setAccountName with an optional icon and the account name; for a login type
        // not listed below it stays empty.
        LinearLayout userName = mLayout.findViewById(R.id.auto_user_name);
        if ("efun".equals(loginType)) {
            // "efun" accounts show the last saved account name with no icon, because 0 is passed
            // as the drawable.
            String username = AccountHelper.getLastAccount(getContext());
            setAccountName(userName, 0, username);
        } else if ("fb".equals(loginType)) {
            setAccountName(userName, R.drawable.e_twui4_home_fb_btn, DataHelper.getFacebookAccountName(getContext()));
        } else if ("google".equals(loginType)) {
            setAccountName(userName, R.drawable.e_twui4_home_google_btn, DataHelper.getGoogleAccountName(getContext()));
        } else if ("baha".equals(loginType)) {
            setAccountName(userName, R.drawable.e_twui4_home_baha_btn, ResUtil.getString(getContext(), "e_twui4_auto_baha"));
        } else if ("mac".equals(loginType)) {
            // The drawable is looked up by name, and if the lookup gives 0, setAccountName adds
            // only the text.
            int drawableId = ResUtil.getDrawableId(getContext(), "e_twui4_home_mac_btn");
            setAccountName(userName, drawableId, ResUtil.getString(getContext(), "e_twui4_auto_mac"));
        } else if ("hms".equals(loginType)) {
            setAccountName(userName, R.drawable.e_twui4_home_huawei_btn, DataHelper.getHmsAccountName(getContext()));
        }
    }

    /**
     * The icon is a square whose side is the e_twui4_icon_m dimension, with a 6-pixel right
     * margin. The name is set in 12dp text, and both views are appended to the container in that
     * order.
     */
    private void setAccountName(LinearLayout userName, int res, String text) {
        int length = (int) getResources().getDimension(R.dimen.e_twui4_icon_m);
        if (res != 0) {
            RoundImageView icon = new RoundImageView(getContext());
            Glide.with(getContext()).load(res).into(icon);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(length, length);
            lp.rightMargin = 6;
            userName.addView(icon, lp);
        }
        TextView name = new TextView(getContext());
        name.setText(text);
        name.setTextColor(Color.parseColor("#4c4c4c"));
        name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        userName.addView(name);
        // Called from here, the logo swap happens only when an account row was built, so unlisted
        // login types keep the default logo.
        localization();
    }

    private void localization() {
        // For locales other than Traditional Chinese, the logo is replaced when the named drawable
        // exists.
        if (!ResUtil.isTraditionalChinese(getContext())) {
            int res = ResUtil.getDrawableId(getContext(), "e_twui4_efun_logo");
            if (res != 0) {
                ImageView logo = mLayout.findViewById(R.id.auto_logo);
                Glide.with(getContext()).load(res).into(logo);
            }
        }
    }

    @Override
    protected void initListener() {
        // Popup mode has already started login from initViews, so no countdown or click handler is
        // set up.
        if (DataHelper.isAutoLoginPopup(getContext())) {
            return;
        }
        // The countdown runs five seconds with a tick each second. Integer division turns the
        // remaining milliseconds into whole seconds, so 3400 ms left shows 3.
        timer = new CountDownTimer(5000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                int time = (int) (millisUntilFinished / 1000);
                // The localized resource is used as a format string, and the seconds are passed in
                // as text.
                instantly.setText(String.format(
                        ResUtil.getString(getContext(), "e_twui4_auto_count_down"), String.valueOf(time)));
            }

            @Override
            public void onFinish() {
                instantly.setText(ResUtil.getString(getContext(), "e_twui4_auto_login"));
                // One login per countdown: the button stays off from here on, whether a tap or the
                // countdown got here.
                instantly.setEnabled(false);
                login();
            }
        };
        timer.start();
        // A tap runs onFinish right away and then cancels the timer, so the countdown's own
        // onFinish never fires and login starts only once.
        instantly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timer.onFinish();
                timer.cancel();
            }
        });
    }

    /**
     * The stored access token goes into extraParams only when it is non-null. That map is used by
     * the Facebook, HMS and other third-party paths, but not by the "efun" path.
     */
    private void login() {
        Map<String, Object> extraParams = new HashMap<>();
        String loginType = DataHelper.getAutoLoginType(getContext());
        String sessionToken = DataHelper.getAccessToken(getContext());
        if (sessionToken != null) {
            extraParams.put("accessToken", sessionToken);
        }
        if ("efun".equals(loginType)) {
            // Without a saved account, empty strings are sent as username and password.
            AccountInfoEntity accountInfoEntity = AccountHelper.getLastAccountInfo(getContext());
            String username = "";
            String password = "";
            if (accountInfoEntity != null) {
                username = accountInfoEntity.getAccount();
                password = accountInfoEntity.getPassword();
            }
            // The "efun" path passes the session token directly as an argument instead of through
            // extraParams.
            mAutoLoginPresenter.login(username, password, "", sessionToken, null);
        } else if ("fb".equals(loginType)) {
            String userId = DataHelper.getAutoLoginThirdId(getContext());
            // The Facebook business ids are kept in shared preferences under the third-party user
            // id as their key.
            String businessIds = SpUtil.get(getContext(), userId);
            mAutoLoginPresenter.facebookLogin(userId, "", businessIds, extraParams);
        } else if ("hms".equals(loginType)) {
            // HMS first signs in through the activity, and the presenter is called only on success
            // with that sign-in's union id and access token. extraParams still carries the stored
            // token.
            HmsProxy.login(getLifecycleActivity(), new HmsContract.LoginCallback() {
                @Override
                public void onSuccess(HmsUser result) {
                    mAutoLoginPresenter.thirdLogin(loginType, result.getUnionId(), "", result.getAccessToken(), extraParams);
                }

                @Override
                public void onFailure(String msg) {
                    // On failure only a toast is shown, and the fragment stays on screen with the
                    // instant-login button usable again.
                    toast(msg);
                    // instantly is null in popup mode, where this path can also be reached.
                    if (instantly != null) {
                        instantly.setEnabled(true);
                    }
                }
            });
        } else {
            // All remaining types, such as "google", "baha" and "mac", log in with the stored
            // third-party id alone.
            String userId = DataHelper.getAutoLoginThirdId(getContext());
            mAutoLoginPresenter.thirdLogin(loginType, userId, extraParams);
        }
    }

    @Override
    public void setUserIcon(String url) {
        if (!TextUtils.isEmpty(url)) {
            String efunUserId = DataHelper.getLoginUserId(getContext());
            if (!TextUtils.isEmpty(efunUserId)) {
                DataHelper.saveIconUrlById(getContext(), efunUserId, url);
            }
            RoundImageView roundImageView = mLayout.findViewById(R.id.auto_icon);
            Glide.with(getContext())
                    .load(url)
                    .placeholder(R.drawable.e_twui4_default_user_icon)
                    .into(roundImageView);
        }
    }

    @Override
    public void loginSucceed(LoginResultBean resultBean) {
        if (resultBean == null) {
            return;
        }
        mResultBean = resultBean;
        if ("mac".equals(resultBean.getLoginType())) {
            String code = resultBean.getStatus();
            if ("eaa037".equalsIgnoreCase(code)) {
                toast(resultBean.getMessage());
                getFragmentManager().popBackStack();
                return;
            }
            if ("eaa035".equalsIgnoreCase(code)) {
                // If the message is empty, the dialog returns without showing, and this flow ends
                // with neither a dialog nor a VIP check.
                macNoticeDialog(resultBean.getMessage(), resultBean);
                return;
            }
            if ("eaa036".equalsIgnoreCase(code)) {
                macWarnDialog(resultBean.getMessage());
                return;
            }
        }
        // Every other result goes to the VIP alert check with its session token, and the reply
        // arrives in checkVipAlert.
        mCheckUserInfoPresenter.checkVipAlert(resultBean.getSessionToken());
    }

    /**
     * A result with no login type gets the stored one before it is handed to TwuiEntrance, and
     * then the hosting activity is closed.
     */
    private void loginFinish(LoginResultBean resultBean) {
        if (TextUtils.isEmpty(resultBean.getLoginType())) {
            resultBean.setLoginType(DataHelper.getLoginType(getContext()));
        }
        TwuiEntrance.loginSucceed(getContext(), resultBean);
        getLifecycleActivity().finish();
    }

    @Override
    public void loginFail(String msg) {
        // Popping the back stack after onSaveInstanceState makes the fragment manager throw
        // IllegalStateException, so the pop is skipped while state is saved.
        if (getFragmentManager() != null && !mStateSaved) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * The left button finishes login with the given result. The right one leaves for the
     * account-binding screen without finishing login.
     */
    private void macNoticeDialog(String message, final LoginResultBean loginResultBean) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (loginResultBean == null) {
            return;
        }
        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessage(message);
        dialog.setLeftButton(ResUtil.getString(getContext(), "e_twui4_enter_game"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                loginFinish(loginResultBean);
            }
        });
        dialog.setRightButton(ResUtil.getString(getContext(), "e_twui4_bind_account"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                getFragmentManager().popBackStack();
                replaceFragment(new ThirdFragment());
            }
        });
        dialog.show();
    }

    /**
     * Both buttons go back. The right one then opens the account-binding screen, while the left
     * one returns to the previous login screen.
     */
    private void macWarnDialog(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessage(message);
        dialog.setLeftButton(ResUtil.getString(getContext(), "e_twui4_other_login"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                getFragmentManager().popBackStack();
            }
        });
        dialog.setRightButton(ResUtil.getString(getContext(), "e_twui4_bind_account"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                getFragmentManager().popBackStack();
                replaceFragment(new ThirdFragment());
            }
        });
        dialog.show();
    }

    /**
     * True from onSaveInstanceState until the next onResume, and read by loginFail before it pops
     * the back stack.
     */
    private boolean mStateSaved;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("Auto", "onSaveInstanceState");
        mStateSaved = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("Auto", "onResume");
        mStateSaved = false;
    }

    @Override
    public void getUserInfo(BaseUserInfoResponse.BaseUserInfoBean data) {

    }

    @Override
    public void onAnnouncement(String message) {
        mAnnouncementPresenter.loginAnnouncement();
    }

    @Override
    public void onAnnouncementSuccess(AnnouncementBean result) {
        if (result == null || result.getData() == null) {
            LogUtils.i("auto login getAnnouncementConfig data is null!");
            return;
        }
        // A dialog is shown only when allowLogin is 0, and both of its callbacks retry login. Any
        // other value does nothing here.
        if (result.getData().getAllowLogin() == 0) {
            LoginAnnouncementDialog dialog = new LoginAnnouncementDialog(getContext(), result, new LoginAnnouncementCallback() {
                @Override
                public void onFinish() {
                    login();
                }

                @Override
                public void onAllowLogin() {
                    login();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onAnnouncementFail() {

    }

    /**
     * The stroke width is a fifth of the corner radius, truncated to whole pixels, so a 10-pixel
     * radius gives 2. The pressed state must be added first, because StateListDrawable uses the
     * first matching entry and the empty state set matches every state.
     */
    private StateListDrawable createStateListDrawable(int backgroundColor, int pressedColor, int strokeColor) {
        float radius = getResources().getDimension(R.dimen.e_twui4_radius_m);
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(backgroundColor);
        normal.setCornerRadius(radius);
        int strokeWidth = (int) (radius * 0.2);
        normal.setStroke(strokeWidth, strokeColor);
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(pressedColor);
        pressed.setCornerRadius(radius);
        pressed.setStroke(strokeWidth, strokeColor);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In popup mode the activity background is set to 0, which is fully transparent; onDestroy
        // sets it back to -1, which is opaque white.
        if (DataHelper.isAutoLoginPopup(getContext())) {
            ((LoginActivity) getLifecycleActivity()).setBackgroundColor(0);
        }
    }

    @Override
    public void onDestroy() {
        // The countdown is cancelled so that its onFinish cannot start a login after the fragment
        // is gone.
        super.onDestroy();
        LogUtils.i("auto login fragment destroy!");
        if (timer != null) {
            timer.cancel();
        }
        if (DataHelper.isAutoLoginPopup(getContext())) {
            ((LoginActivity) getLifecycleActivity()).setBackgroundColor(-1);
        }
        // Detaching mirrors initViews, so presenter replies arriving after destruction have no
        // view to reach.
        mAutoLoginPresenter.detachView();
        mUserExpandPresenter.detachView();
        mAnnouncementPresenter.detachView();
        mCheckUserInfoPresenter.detachView();
    }

    /**
     * Set in loginSucceed, which always runs before the VIP check. Read when the VIP reply, a
     * dialog button or the web page's return finishes login.
     */
    private LoginResultBean mResultBean;

    @Override
    public void checkVipAlert(VipAlertResponse response) {
        if ("e1000".equalsIgnoreCase(response.getCode())) {
            if (response.getData() == null || !response.getData().isNeedAlert()) {
                if (mResultBean != null) {
                    loginFinish(mResultBean);
                }
                return;
            }
            final MessageDialog vipDialog = new MessageDialog(getLifecycleActivity());
            vipDialog.setMessage(getString("e_twui4_login_vip_dialog_message"));
            vipDialog.setLeftButton(getString("e_twui4_login_vip_dialog_left_btn"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vipDialog.dismiss();
                    if (mResultBean != null) {
                        loginFinish(mResultBean);
                    }
                }
            });
            vipDialog.setRightButton(getString("e_twui4_login_vip_dialog_right_btn"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These parameters are joined into the query string of the web page, and the
                    // page is opened for a result, so login finishes in onActivityResult when the
                    // user returns.
                    Map<String, String> params = new HashMap<>();
                    params.put("redirectUrl", "/personal/info");
                    params.put("language", ConfigUtil.getSdkLanguage(getLifecycleActivity()));
                    params.put("gameCode", ConfigUtil.getGameCode(getLifecycleActivity()));
                    params.put("sessionToken", mResultBean.getSessionToken());
                    String url = "https://www.portal.example/login-redirect.html?" + StringUtil.map2String(params);
                    Intent intent = new Intent(getLifecycleActivity(), TwWebActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("isBackButtonVisible", false);
                    intent.putExtra("isCloseButtonVisible", true);
                    intent.putExtra("title", " ");
                    startActivityForResult(intent, TwWebActivity.REQUEST_CODE);
                }
            });
            vipDialog.show();
        } else {
            if (mResultBean != null) {
                loginFinish(mResultBean);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so login finishes whatever result code or data the web
        // page returns.
        if (requestCode == TwWebActivity.REQUEST_CODE) {
            LogUtil.d(TAG, "onActivityResult：会员管理页返回");
            if (mResultBean != null) {
                loginFinish(mResultBean);
            }
        }
    }

    @Override
    public void checkNewDeviceLogin(NewDeviceLoginResponse result) {
    }
}
