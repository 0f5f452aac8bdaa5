/*
 * Drives the account-and-password login screen: it prefills the first saved account, lets the user
 * pick or delete saved accounts from a popup, and sends the form to LoginPresenter. A successful
 * login then passes through CheckUserInfoPresenter: an optional new-device check, which may route
 * through phone, email or picture verification via VerifyCodePresenter and BindPresenter, then a
 * VIP alert, and finally loginFinish, which saves the account and closes the activity. The fields
 * mResultBean, behaviorType and verifyAccount carry state between these asynchronous callbacks, so
 * the login result has to be stored before any verification step reads it. Presenters are attached
 * in initViews and detached in onDestroy.
 */
package com.dalvevo.tw.login.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevo.common.login.bean.AnnouncementBean;
import com.dalvevo.common.login.bean.BaseUserInfoResponse;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.bean.NewDeviceLoginResponse;
import com.dalvevo.common.login.bean.VipAlertResponse;
import com.dalvevo.common.login.callback.BehaviorDialogCallback;
import com.dalvevo.common.login.contract.AnnouncementContract;
import com.dalvevo.common.login.contract.BindContract;
import com.dalvevo.common.login.contract.CheckUserInfoContract;
import com.dalvevo.common.login.contract.LoginContract;
import com.dalvevo.common.login.contract.VerifyCodeContract;
import com.dalvevo.common.login.dialog.BehaviorCaptchaDialog;
import com.dalvevo.common.login.presenter.AnnouncementPresenter;
import com.dalvevo.common.login.presenter.BindPresenter;
import com.dalvevo.common.login.presenter.CheckUserInfoPresenter;
import com.dalvevo.common.login.presenter.LoginPresenter;
import com.dalvevo.common.login.presenter.VerifyCodePresenter;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.bean.Login;
import com.dalvevo.common.manage.bean.Service;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.LoginActivity;
import com.dalvevo.tw.login.TwWebActivity;
import com.dalvevo.tw.login.TwuiEntrance;
import com.dalvevo.tw.login.bean.AccountInfoEntity;
import com.dalvevo.tw.login.callback.CaptchaDialogCallback;
import com.dalvevo.tw.login.callback.LoginAnnouncementCallback;
import com.dalvevo.tw.login.dialog.CaptchaAlertDialog;
import com.dalvevo.tw.login.dialog.CaptchaDialog;
import com.dalvevo.tw.login.dialog.LoginAnnouncementDialog;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.Constants;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.helper.SpUtil;
import com.dalvevo.tw.login.helper.TrackUtil;
import com.dalvevo.tw.login.widget.AccountSelectAdapter;
import com.dalvevo.tw.login.widget.ConfirmButton;
import com.dalvevo.tw.login.widget.MessageDialog;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.LogUtil;
import com.dalvevo.util.PackageUtil;
import com.dalvevo.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginFragment extends BaseFragment implements LoginContract.View, AnnouncementContract.View,
        View.OnClickListener, CheckUserInfoContract.View, VerifyCodeContract.View, BindContract.View {

    public static final String FLAG = "Flag_Login";
    private static final String TAG = LoginFragment.class.getSimpleName();

    /**
     * Request code for the mail chooser opened from the customer service dialog; onActivityResult
     * matches it to hide the soft keyboard when the user comes back.
     */
    private static final int REQUEST_CODE_SEND_EMAIL = 999;

    private EditText account;
    private EditText password;

    private CheckBox mRememberPwdBox;

    /**
     * 最近登录过的账号和密码。
     */
    private List<AccountInfoEntity> mAccountInfoList;

    private AccountSelectAdapter mAdapter;

    private ListPopupWindow mAccountListWindow;

    private LinearLayout mAccountLayout;

    /**
     * Account restore dialog, kept in a field so undoCancelSucceed and undoCancelFailed, which
     * arrive later from the presenter, can dismiss it.
     */
    private MessageDialog dialog;

    private LoginPresenter mLoginPresenter = new LoginPresenter();

    private AnnouncementPresenter mAnnouncementPresenter = new AnnouncementPresenter();

    /**
     * 检查用户信息。
     */
    private final CheckUserInfoPresenter mCheckUserInfoPresenter = new CheckUserInfoPresenter();

    private final VerifyCodePresenter mVerifyCodePresenter = new VerifyCodePresenter();

    private final BindPresenter mBindPresenter = new BindPresenter();

    /**
     * 验证码输入框。
     */
    private CaptchaDialog mCaptchaDialog;

    /**
     * 验证码。
     */
    private ImageView mCaptchaImage;

    /**
     * Login result held from loginSucceed until loginFinish. The new-device, binding and VIP steps
     * read its session token from here, and it stays null until the first successful login
     * callback.
     */
    private LoginResultBean mResultBean;

    /**
     * 用户输入的确认验证码中的账号。
     */
    private String verifyAccount;

    /**
     * Selects what showBehavior does with a solved picture challenge: EFUN_LOGIN retries login,
     * EFUN_DEVICE_BIND binds the device, and EFUN_PHONE_MESSAGE or EFUN_EMAIL_MESSAGE request a
     * code for verifyAccount. The login button, checkNewDeviceLogin and showVerifyDialog set it
     * before a challenge can appear.
     */
    private String behaviorType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_login;
    }

    @Override
    protected void initViews() {
        TrackUtil.logEvent(getContext(), "s32100", null);
        // Presenters are attached first so their callbacks can reach this view; onDestroy detaches
        // the same five.
        mLoginPresenter.attachView(this);

        mAnnouncementPresenter.attachView(this);

        mCheckUserInfoPresenter.attachView(this);
        mVerifyCodePresenter.attachView(this);
        mBindPresenter.attachView(this);

        // Runs before the views below are looked up, replacing texts and logo when the locale is
        // not Traditional Chinese.
        localization();

        RelativeLayout titleLayout = mLayout.findViewById(R.id.login_title);
        titleLayout.findViewById(R.id.back).setOnClickListener(this);

        mCaptchaImage = mLayout.findViewById(R.id.iv_login_verify_code);
        mCaptchaImage.setOnClickListener(this);

        mAccountLayout = mLayout.findViewById(R.id.login_account);
        account = mAccountLayout.findViewById(R.id.account);
        account.setHint("");

        LinearLayout passwordLayout = mLayout.findViewById(R.id.login_password);
        password = passwordLayout.findViewById(R.id.password);
        password.setHint("");
        password.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The password starts masked; the eye checkbox switches between this input type and plain
        // text.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        CheckBox eye = passwordLayout.findViewById(R.id.eye);

        mRememberPwdBox = mLayout.findViewById(R.id.cb_login_remember_pwd);
        // setCompoundDrawables draws a drawable only if its bounds are already set, so the
        // selector gets fixed 40 by 40 pixel bounds first.
        Drawable drawable = getResources().getDrawable(R.drawable.e_twui4_protocol_selector);
        drawable.setBounds(0, 0, 40, 40);
        mRememberPwdBox.setCompoundDrawables(drawable, null, null, null);
        // Remember-password defaults to on unless the first saved account overrides it below.
        mRememberPwdBox.setChecked(true);

        eye.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                password.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });


        // Only the first entry prefills the form, and a null or empty list leaves it blank. A
        // prefilled password hides the eye, so the saved password cannot be switched to plain
        // text.
        List<AccountInfoEntity> recentlyAccountInfoList = AccountHelper.getRecentlyAccountInfo(getContext());
        if (recentlyAccountInfoList != null
                && recentlyAccountInfoList.size() > 0
                && recentlyAccountInfoList.get(0) != null) {
            account.setText(recentlyAccountInfoList.get(0).getAccount());
            if (!TextUtils.isEmpty(recentlyAccountInfoList.get(0).getPassword())) {
                password.setText(recentlyAccountInfoList.get(0).getPassword());
                eye.setVisibility(View.GONE);
            }
            mRememberPwdBox.setChecked(recentlyAccountInfoList.get(0).isRememberPwd());
        }

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once the field is cleared the eye shows again, so the user can reveal a password
                // they type themselves.
                if (TextUtils.isEmpty(s)) {
                    eye.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mLayout.findViewById(R.id.iv_login_account_select).setOnClickListener(this);

        mLayout.findViewById(R.id.login_retrieve).setOnClickListener(this);

        TextView register = mLayout.findViewById(R.id.login_register);
        register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        register.setOnClickListener(this);

        mLayout.findViewById(R.id.login_confirm).setOnClickListener(this);

        // Read again, apart from the prefill list; this list backs the popup adapter and is the
        // one the delete and item-click handlers index by position.
        mAccountInfoList = AccountHelper.getRecentlyAccountInfo(getLifecycleActivity());
        mAdapter = new AccountSelectAdapter(getLifecycleActivity(), mAccountInfoList);

        // The adapter's per-row callback asks for confirmation before deleting a saved account.
        mAdapter.setAccountItemClickListener(position -> {
            MessageDialog messageDialog = new MessageDialog(getLifecycleActivity());
            messageDialog.setLeftButtonBackgroundColor("#7d7d7d", "#9e9e9e");
            messageDialog.setRightButtonBackgroundColor("#ffbf13", "#ffcf4d");
            messageDialog.setMessage(getString(R.string.e_twui4_login_delete_account_confirm_tips));
            messageDialog.setRightButton(getString(R.string.e_twui4_delete), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stored entry is deleted by its account name before the list item is
                    // removed, because that name is read from the list at the same position.
                    AccountHelper.deleteAccountInfo(getLifecycleActivity(),
                            mAccountInfoList.get(position).getAccount());
                    mAccountInfoList.remove(position);
                    // With no accounts left the popup closes; otherwise the adapter's selection
                    // resets to the first row.
                    if (mAccountInfoList.isEmpty()) {
                        mAccountListWindow.dismiss();
                    } else {
                        mAdapter.updatePosition(0);
                    }
                    messageDialog.dismiss();
                }
            });
            messageDialog.setLeftButton(getString(R.string.e_twui4_close), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                }
            });
            messageDialog.show();
        });
        mAccountListWindow = new ListPopupWindow(getLifecycleActivity());
        mAccountListWindow.setAdapter(mAdapter);
        mAccountListWindow.setAnchorView(mAccountLayout);
        // Non-modal, so touches outside the popup still reach the form.
        mAccountListWindow.setModal(false);
        // Choosing an account copies its saved password, which may be empty, and its remember flag
        // into the form. As with the prefill, a saved password masks the field and hides the eye.
        mAccountListWindow.setOnItemClickListener((parent, view, position, id) -> {
            AccountInfoEntity accountInfo = mAccountInfoList.get(position);
            account.setText(accountInfo.getAccount());
            password.setText(accountInfo.getPassword());
            if (!TextUtils.isEmpty(accountInfo.getPassword())) {
                eye.setChecked(false);
                eye.setVisibility(View.GONE);
            }
            mRememberPwdBox.setChecked(accountInfo.isRememberPwd());
            mAdapter.updatePosition(position);
            mAccountListWindow.dismiss();
        });
        mAccountListWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.e_twui4_login_account_list_bg));
    }

    @Override
    protected void initListener() {
        // The customer service entry gets its listener here rather than in initViews; onClick
        // handles both sets.
        mLayout.findViewById(R.id.ll_login_fragment_cs).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // Back returns to the previous entry on the fragment back stack.
            getFragmentManager().popBackStack();
        } else if (v.getId() == R.id.iv_login_account_select) {
            // With no saved accounts the popup would be empty, so the click is ignored.
            if (mAccountInfoList == null || mAccountInfoList.isEmpty()) {
                LogUtil.d( "最近登录账号集为空");
                return;
            }
            // The popup takes the measured width of the account row, which is known only after
            // layout.
            mAccountListWindow.setWidth(mAccountLayout.getMeasuredWidth());
            mAccountListWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
            mAccountListWindow.show();
        } else if (v.getId() == R.id.login_retrieve) {
            ConfirmAccountFragment fragment = new ConfirmAccountFragment();
            // The trimmed account is passed on under Bundle_Key_Account only when it is not empty;
            // otherwise the retrieve screen gets no arguments.
            if (!TextUtils.isEmpty(account.getText().toString().trim())) {
                Bundle bundle = new Bundle();
                bundle.putString("Bundle_Key_Account", account.getText().toString().trim());
                fragment.setArguments(bundle);
            }
            replaceFragment(fragment);
        } else if (v.getId() == R.id.login_register) {
            replaceFragment(new RegisterFragment());
        } else if (v.getId() == R.id.login_confirm) {
            TrackUtil.logEvent(getContext(), "s32109", null);
            hideKeyboard(getLifecycleActivity());
            // Marks the flow as a plain login so that a picture challenge raised by the presenter
            // retries login with its result. The empty captcha means none has been solved yet.
            behaviorType = "EFUN_LOGIN";
            login("");
        } else if (v.getId() == R.id.iv_login_verify_code) {
            // Tapping the captcha image asks for a fresh one, which arrives in loadCaptcha.
            mLoginPresenter.getCaptcha(Constants.VerifyCodePurpose.PURPOSE_LOGIN);
        } else if (v.getId() == R.id.ll_login_fragment_cs) {
            MessageDialog messageDialog = new MessageDialog(getLifecycleActivity());
            messageDialog.setMessage(getString(R.string.e_twui4_cs_description));
            messageDialog.setRightButton(getString(R.string.e_twui4_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.i("调用系统邮箱。。。。");
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:"));
                    // The address comes from the service config and falls back to a fixed one when
                    // the config or its email is missing or empty. The subject is added only when
                    // it is configured.
                    Service service = AppInfo.getConfig(getLifecycleActivity(), "service", Service.class);
                    String email;
                    if (service != null && !TextUtils.isEmpty(service.getEmail())) {
                        email = service.getEmail();
                    } else {
                        email = "cs@game-portal.example";
                    }
                    if (!TextUtils.isEmpty(email)) {
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                    }
                    if (service != null && !TextUtils.isEmpty(service.getEmailSubject())) {
                        intent.putExtra(Intent.EXTRA_SUBJECT, service.getEmailSubject());
                    }

                    // Started for result with REQUEST_CODE_SEND_EMAIL so onActivityResult can hide
                    // the keyboard on return.
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.e_twui4_login_custom_title)), REQUEST_CODE_SEND_EMAIL);
                    messageDialog.dismiss();
                }
            });
            messageDialog.setLeftButton(getString(R.string.e_twui4_close), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                }
            });
            messageDialog.setLeftButtonBackgroundColor("#7d7d7d", "#9e9e9e");
            messageDialog.setRightButtonBackgroundColor("#ffbf13", "#ffcf4d");
            messageDialog.show();
        }
    }

    /**
     * Both fields are trimmed, so leading and trailing spaces are never sent. The captcha is empty
     * on a first try and carries a typed code or a solved picture result when showCaptcha or
     * showBehavior retries.
     */
    private void login(String captchaValue) {
        mLoginPresenter.login(account.getText().toString().trim(),
                password.getText().toString().trim(), captchaValue, "", null);
    }

    @Override
    public void loginSucceed(LoginResultBean resultBean) {
        if (resultBean == null) {
            return;
        }

        // Stored before any check, because the later callbacks receive only their own responses
        // and still need this session token.
        this.mResultBean = resultBean;

        // The new-device check runs only when the config enables it and the app's version code is
        // not in the comma-separated exclusion list. For example, with list "101,102" and version
        // "102" the loop finds a match and the check is skipped. Matching ignores case but not
        // spaces, so " 102" would not match.
        Login loginConfig = AppInfo.getConfig(getLifecycleActivity(), "login", Login.class);
        String currentVersionCode = PackageUtil.getVersionCode(getLifecycleActivity());
        boolean showNewDeviceCheck = false;
        if (loginConfig != null && loginConfig.getNewDeviceCheckConfig() != null) {
            String[] versionCodes = loginConfig.getNewDeviceCheckConfig().getNewDeviceCheckVersion().split(",");
            if (loginConfig.getNewDeviceCheckConfig().isNewDeviceCheck()) {
                LogUtil.d(TAG, "双重身份验证：后台状态开启");
                showNewDeviceCheck = true;
                for (String code : versionCodes) {
                    //如果 版本号存在配置中，则隐藏
                    if (currentVersionCode.equalsIgnoreCase(code)) {
                        LogUtil.d(TAG, "双重身份验证：匹配屏蔽版本号成功 " + code);
                        showNewDeviceCheck = false;
                    }
                }
            } else {
                LogUtil.d(TAG, "双重身份验证：后台状态关闭");
            }
        } else {
            LogUtil.d(TAG, "双重身份验证：未获取到配置");
        }

        // Results whose event is register skip the device check and go straight to the VIP alert,
        // as every login does when the check is off.
        if (showNewDeviceCheck) {
            if (!"register".equalsIgnoreCase(resultBean.getEvent())) {
                mCheckUserInfoPresenter.checkNewDeviceLogin(resultBean.getSessionToken());
                return;
            }
        }

        mCheckUserInfoPresenter.checkVipAlert(resultBean.getSessionToken());
    }

    /**
     * Final step of each successful path. The account and remember flag are always saved, but the
     * password only when the box is checked, otherwise an empty string. If a refund tip is present
     * it is shown first, and the result is delivered and the activity closed only in the toast
     * callback.
     */
    private void loginFinish(LoginResultBean bean) {
        AccountHelper.saveAccountInfo(getLifecycleActivity(), account.getText().toString().trim(),
                mRememberPwdBox.isChecked() ? password.getText().toString().trim() : "", mRememberPwdBox.isChecked());
        // Records efun as the auto-login type, and the result is tagged the same before
        // TwuiEntrance receives it.
        DataHelper.saveAutoLoginType(getLifecycleActivity(), "efun", "");
        bean.setLoginType("efun");
        if (!TextUtils.isEmpty(bean.getRefundTip())) {
            toast(bean.getRefundTip(), new ToastCallback() {
                @Override
                public void callback() {
                    TwuiEntrance.loginSucceed(getContext(), bean);
                    getLifecycleActivity().finish();
                }
            });
        } else {
            TwuiEntrance.loginSucceed(getContext(), bean);
            getLifecycleActivity().finish();
        }
    }

    @Override
    public void showCaptcha() {
        // Text captcha requested by the presenter: a successful entry sends the login again with
        // it, and cancelling leaves the form untouched.
        new CaptchaAlertDialog(getLifecycleActivity(), Constants.VerifyCodePurpose.PURPOSE_LOGIN, new CaptchaDialogCallback() {
                    @Override
                    public void onSuccess(String captcha) {
                        login(captcha);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    /**
     * Shows the image bytes returned for getCaptcha in the inline captcha view.
     */
    @Override
    public void loadCaptcha(byte[] captchaImage) {
        //加载图片
        Glide.with(getLifecycleActivity()).asBitmap().load(captchaImage).into(mCaptchaImage);
    }

    @Override
    public void loginFailed(String message) {

    }


    @Override
    public void accountCancel(String reasonCode, String reason, String token) {
        // The account is pending cancellation; the token lets the user restore it from the dialog.
        showRestoreAccountDialog(reason, token);
    }

    @Override
    public void onPasswordWrong(String message) {

    }

    @Override
    public void onAccountBlocked(String message) {

    }

    /**
     * The dialog stays open after the user agrees; only undoCancelSucceed or undoCancelFailed
     * dismisses it once the server replies, or the user closes it with the cancel button.
     */
    public void showRestoreAccountDialog(String reason, String token) {
        dialog = new MessageDialog(getContext());
        dialog.setMessage(reason);
        dialog.setLeftButton(getString("e_twui4_pd_cancel"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton(getString("e_twui4_d_protocol_agree_login"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.undoCancel(token);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        dialog.show();
    }

    @Override
    public void showBehavior(String url) {

        // For phone or email verification the challenge is tied to the contact address chosen in
        // showVerifyDialog, not to the typed account.
        String captchaAccount = account.getText().toString().trim();
        if ("EFUN_PHONE_MESSAGE".equalsIgnoreCase(behaviorType)
                || "EFUN_EMAIL_MESSAGE".equalsIgnoreCase(behaviorType)) {
            captchaAccount = verifyAccount;
        }
        new BehaviorCaptchaDialog(getLifecycleActivity(), behaviorType,
                url, captchaAccount, "efun", new BehaviorDialogCallback() {
            @Override
            public void onSuccess(String result) {
                // Login retries with the result, device binding submits it as behaviorPicture
                // proof, and the message types ask VerifyCodePresenter to send a code to
                // verifyAccount. Both binding branches read mResultBean, which loginSucceed has
                // set by the time those types are chosen.
                if ("EFUN_LOGIN".equals(behaviorType)) {
                    login(result);
                } else if ("EFUN_DEVICE_BIND".equals(behaviorType)) {
                    mBindPresenter.bindNewDevice(mResultBean.getSessionToken(),
                            "behaviorPicture", account.getText().toString().trim(), result);
                } else {
                    mVerifyCodePresenter.bindNewDevice(verifyAccount, behaviorType, result, mResultBean.getSessionToken());
                }
            }

            @Override
            public void onFailed() {
            }
        }).show();
    }

    @Override
    public void onAnnouncement(String message) {
        // The announcement signal from login triggers a fetch of the full announcement, handled in
        // onAnnouncementSuccess.
        mAnnouncementPresenter.loginAnnouncement();
    }

    @Override
    public void sendCodeSuccess(String msg) {
        // The send time is saved under Verification_Code_Time and read back into the code dialog;
        // when no dialog exists nothing is saved.
        long time = System.currentTimeMillis();
        if (mCaptchaDialog != null) {
            SpUtil.saveLong(getContext(), "Verification_Code_Time", time);
            mCaptchaDialog.setClickedTime(SpUtil.getLong(getContext(), "Verification_Code_Time"));
        }
    }

    @Override
    public void getUserInfo(BaseUserInfoResponse.BaseUserInfoBean data) {

    }

    @Override
    public void undoCancelSucceed(String msg) {
        if (dialog != null) {
            dialog.dismiss();
        }
        LogUtil.d("帳號恢復成功");
        // Restored, so the same account and password are sent again with no captcha.
        login("");
    }

    @Override
    public void undoCancelFailed(String message) {
        if (dialog != null) {
            dialog.dismiss();
        }
        LogUtil.d("帳號恢復失敗");
        // Pops every entry above the home entry; the 0 flag keeps HomeFragment itself on the
        // stack.
        getFragmentManager().popBackStack(HomeFragment.FLAG, 0);
    }

    @Override
    public void onAnnouncementSuccess(AnnouncementBean bean) {
        if (bean != null && bean.getData() != null) {
            // AllowLogin of 0 shows the announcement dialog, and any other value shows nothing.
            // Both dialog callbacks are empty, so the dialog does not change the login flow.
            if (bean.getData().getAllowLogin() == 0) {
                LoginAnnouncementDialog announcementDialog = new LoginAnnouncementDialog(getContext(), bean, new LoginAnnouncementCallback() {
                    @Override
                    public void onAllowLogin() {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
                announcementDialog.show();
            }
        } else {
            LogUtils.i("login getAnnouncementConfig data is null!");
        }

    }

    @Override
    public void onAnnouncementFail() {

    }

    private void localization() {
        // Traditional Chinese keeps the layout's own texts and logo. Other locales get strings
        // looked up by name and, when such a drawable exists, a logo; an id of 0 means none was
        // found.
        if (ResUtil.isTraditionalChinese(getContext())) {
            return;
        }

        int logoId = ResUtil.getDrawableId(getContext(), "e_twui4_efun_logo");
        if (logoId != 0) {
            ImageView logo = mLayout.findViewById(R.id.login_logo);
            Glide.with(getContext()).load(logoId).into(logo);
        }

        ((TextView)mLayout.findViewById(R.id.login_account).findViewById(R.id.hint)).setText(ResUtil.getString(getContext(), "e_twui4_account"));
        ((TextView)mLayout.findViewById(R.id.login_password).findViewById(R.id.hint)).setText(ResUtil.getString(getContext(), "e_twui4_password"));
        ((TextView)mLayout.findViewById(R.id.login_retrieve)).setText(ResUtil.getString(getContext(), "e_twui4_login_retrieve"));
        ((ConfirmButton)mLayout.findViewById(R.id.login_confirm)).setText(ResUtil.getString(getContext(), "e_twui4_login_confirm"));
        ((TextView)mLayout.findViewById(R.id.login_register)).setText(ResUtil.getString(getContext(), "e_twui4_login_register"));
    }

    /**
     * The activity's manager view is shown while this screen is visible and hidden again in
     * onStop.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((LoginActivity) getLifecycleActivity()).showManager();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the mail chooser hides any keyboard still open.
        if (requestCode == REQUEST_CODE_SEND_EMAIL) {
            InputMethodManager inputMethodManager = (InputMethodManager) getLifecycleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null
                    && inputMethodManager.isActive()
                    && getLifecycleActivity().getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getLifecycleActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else if (requestCode == TwWebActivity.REQUEST_CODE) {
            // The member page opened from the VIP alert finishes the login when it returns,
            // whatever its result code.
            LogUtil.d(TAG, "onActivityResult：会员管理页返回");
            if (mResultBean != null) {
                loginFinish(mResultBean);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ((LoginActivity) getLifecycleActivity()).hideManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLoginPresenter.detachView();
        mAnnouncementPresenter.detachView();
        mCheckUserInfoPresenter.detachView();
        mVerifyCodePresenter.detachView();
        mBindPresenter.detachView();
    }

    @Override
    public void checkNewDeviceLogin(NewDeviceLoginResponse resp) {

        // eaa109 means the device needs verification. With both phone and email the user picks
        // one; with neither, a picture challenge binds the device; with one, a single button
        // verifies through it. When data is null no dialog appears and the flow stops here. Any
        // other code continues to the VIP alert.
        if ("eaa109".equals(resp.getCode())) {
            MessageDialog messageDialog = new MessageDialog(getLifecycleActivity());
            messageDialog.setMessage(getString("e_twui4_d_new_device_tips"));
            if (resp.getData() != null) {
                String phoneNo = resp.getData().getPhone();
                String emailAddress = resp.getData().getEmail();
                if (!TextUtils.isEmpty(phoneNo) && !TextUtils.isEmpty(emailAddress)) {
                    messageDialog.setLeftButton(getString("e_twui4_d_phone_verify"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showVerifyDialog(phoneNo, "phone");
                            messageDialog.dismiss();
                        }
                    });
                    messageDialog.setRightButton(getString("e_twui4_d_email_verify"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showVerifyDialog(emailAddress, "email");
                            messageDialog.dismiss();
                        }
                    });
                    messageDialog.show();
                } else if (TextUtils.isEmpty(phoneNo) && TextUtils.isEmpty(emailAddress)) {
                    behaviorType = "EFUN_DEVICE_BIND";
                    showBehavior(resp.getData().getTransferURL());
                } else {
                    // For example, an empty phone and a set email give that email, sendWay email
                    // and the email button text.
                    String account = !TextUtils.isEmpty(phoneNo) ? phoneNo : emailAddress;
                    String sendWay = !TextUtils.isEmpty(phoneNo) ? "phone" : "email";
                    String buttonText = !TextUtils.isEmpty(phoneNo) ? getString("e_twui4_d_phone_verify") : getString("e_twui4_d_email_verify");
                    messageDialog.singleButton(buttonText, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showVerifyDialog(account, sendWay);
                            messageDialog.dismiss();
                        }
                    });
                    messageDialog.show();
                }
            }

        } else {
            if (mResultBean != null) {
                mCheckUserInfoPresenter.checkVipAlert(mResultBean.getSessionToken());
            }
        }
    }

    @Override
    public void checkVipAlert(VipAlertResponse resp) {
        // The alert appears only for code e1000 with isNeedAlert true; any other code, or no alert
        // needed, finishes the login at once.
        if ("e1000".equalsIgnoreCase(resp.getCode())) {
            if (resp.getData() != null && resp.getData().isNeedAlert()) {
                MessageDialog messageDialog = new MessageDialog(getLifecycleActivity());
                messageDialog.setMessage(getString("e_twui4_login_vip_dialog_message"));
                messageDialog.setLeftButton(getString("e_twui4_login_vip_dialog_left_btn"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Declining the member page finishes the login right away.
                        messageDialog.dismiss();
                        if (mResultBean != null) {
                            loginFinish(mResultBean);
                        }
                    }
                });
                messageDialog.setRightButton(getString("e_twui4_login_vip_dialog_right_btn"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the member info page in TwWebActivity, with the session token,
                        // language and game code in a query string built by StringUtil.map2String.
                        // The login finishes in onActivityResult when that activity returns.
                        Map<String, String> params = new HashMap<>();
                        params.put("redirectUrl", "/personal/info");
                        params.put("language", ConfigUtil.getSdkLanguage(getLifecycleActivity()));
                        params.put("gameCode", ConfigUtil.getGameCode(getLifecycleActivity()));
                        params.put("sessionToken", mResultBean.getSessionToken());

                        String jumpUrl = "https://www.game-portal.example/login-redirect.html?" + StringUtil.map2String(params);
                        Intent intent = new Intent(getLifecycleActivity(), TwWebActivity.class);
                        intent.putExtra("url", jumpUrl);
                        intent.putExtra("isBackButtonVisible", false);
                        intent.putExtra("isCloseButtonVisible", true);
                        intent.putExtra("title", " ");
                        startActivityForResult(intent, TwWebActivity.REQUEST_CODE);
                    }
                });
                messageDialog.show();
            } else {
                if (mResultBean != null) {
                    loginFinish(mResultBean);
                }
            }
        } else {
            if (mResultBean != null) {
                loginFinish(mResultBean);
            }
        }
    }

    /**
     * Sets verifyAccount and behaviorType first, because a picture challenge shown later reads
     * both in showBehavior. Send asks for a code at the contact address, and confirm binds the
     * device with the typed code as verifyCode proof.
     */
    private void showVerifyDialog(String account, String sendWay) {
        verifyAccount = account;
        if ("phone".equals(sendWay)) {
            behaviorType = "EFUN_PHONE_MESSAGE";
        } else if ("email".equals(sendWay)) {
            behaviorType = "EFUN_EMAIL_MESSAGE";
        }

        mCaptchaDialog = new CaptchaDialog(getLifecycleActivity(), account, sendWay);
        mCaptchaDialog.setOnClickListener(new CaptchaDialog.OnClickListener() {
            @Override
            public void onConfirm(String value) {
                mBindPresenter.bindNewDevice(mResultBean.getSessionToken(), "verifyCode", account, value);
            }

            @Override
            public void onSend() {
                mVerifyCodePresenter.bindNewDevice(account, sendWay, "", mResultBean.getSessionToken());
            }

            @Override
            public void onCancel() {
                mCaptchaDialog.dismiss();
            }
        });
        mCaptchaDialog.show();
    }



    @Override
    public void bindSucceed(String msg) {
        toast(msg);
        if (mCaptchaDialog != null) {
            mCaptchaDialog.dismiss();
        }

        if (mResultBean != null) {
            mCheckUserInfoPresenter.checkVipAlert(mResultBean.getSessionToken());
        }
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
