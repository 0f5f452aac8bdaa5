/*
 * Runs the account registration screen. It takes an account and password, checks them locally, and
 * passes them with a captcha value to LoginPresenter. The presenter answers through the
 * LoginContract.View callbacks. A captcha or behavior check asks the user to verify and then
 * resubmits the current fields with the resulting token. Success stores the credentials and closes
 * the hosting activity. An announcement callback starts a fetch through AnnouncementPresenter,
 * whose result can show a blocking announcement dialog. Both presenters are attached in initViews
 * and detached in onDestroy. Submitting needs the agreement checkbox, which is otherwise requested
 * through a prompt dialog.
 */
package com.dalvevo.tw.login.view;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvevo.common.login.bean.AnnouncementBean;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.callback.BehaviorDialogCallback;
import com.dalvevo.common.login.contract.AnnouncementContract;
import com.dalvevo.common.login.contract.LoginContract;
import com.dalvevo.common.login.dialog.BehaviorCaptchaDialog;
import com.dalvevo.common.login.presenter.AnnouncementPresenter;
import com.dalvevo.common.login.presenter.LoginPresenter;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.manage.DomainHelper;
import com.dalvevo.common.manage.bean.AdvertisingAudit;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.TwuiEntrance;
import com.dalvevo.tw.login.callback.CaptchaDialogCallback;
import com.dalvevo.tw.login.callback.LoginAnnouncementCallback;
import com.dalvevo.tw.login.dialog.CaptchaAlertDialog;
import com.dalvevo.tw.login.dialog.LoginAnnouncementDialog;
import com.dalvevo.tw.login.dialog.ProtocolDialog;
import com.dalvevo.tw.login.helper.AccountHelper;
import com.dalvevo.tw.login.helper.Constants;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.LogUtils;
import com.dalvevo.tw.login.helper.ResUtil;
import com.dalvevo.tw.login.helper.TrackUtil;
import com.dalvevo.tw.login.widget.ConfirmButton;
import com.dalvevo.tw.login.widget.MessageDialog;

public class RegisterFragment extends BaseFragment implements LoginContract.View, AnnouncementContract.View {
    /**
     * Returned by getFlag.
     */
    public static final String FLAG = "Flag_Register";

    /**
     * Created with the fragment but attached only in initViews, so every presenter call made from
     * listeners set up afterwards has a view to answer.
     */
    private LoginPresenter mLoginPresenter = new LoginPresenter();
    private AnnouncementPresenter mAnnouncementPresenter = new AnnouncementPresenter();
    private EditText mAccount;
    private EditText mPassword;
    /**
     * Holds the captcha typed by the user, sent with the first registration attempt.
     */
    private EditText mCaptcha;
    /**
     * Filled by loadCaptcha with the image bytes the presenter delivers; tapping it asks for a
     * fresh image.
     */
    private ImageView mCaptchaImage;
    /**
     * Agreement checkbox that gates the confirm button; the protocol dialogs and the prompt in
     * showProtocolDialog change its state.
     */
    private CheckBox mCheckBox;

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_register;
    }

    @Override
    protected void initViews() {
        // Records a tracking event each time the views are built.
        TrackUtil.logEvent(getContext(), "s32200", null);
        mLoginPresenter.attachView(this);
        mAnnouncementPresenter.attachView(this);
        RelativeLayout title = mLayout.findViewById(R.id.register_title);
        title.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back pops this fragment off the back stack and returns to the previous
                // screen.
                getFragmentManager().popBackStack();
            }
        });
        ((TextView) title.findViewById(R.id.title)).setText(getString("e_twui4_register_title"));

        LinearLayout account = mLayout.findViewById(R.id.register_account);
        mAccount = account.findViewById(R.id.account);

        LinearLayout password = mLayout.findViewById(R.id.register_password);
        mPassword = password.findViewById(R.id.password);
        // The password field starts masked, with a Done action on the keyboard.
        mPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ((CheckBox) password.findViewById(R.id.eye)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the eye box shows the password as plain text; unchecking puts the
                // password variation back and masks it again.
                if (isChecked) {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        mCaptcha = mLayout.findViewById(R.id.et_register_verify_code);
        mCaptchaImage = mLayout.findViewById(R.id.iv_register_verify_code);
        mCaptchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests a new register-purpose captcha; the image arrives later through
                // loadCaptcha.
                mLoginPresenter.getCaptcha(Constants.VerifyCodePurpose.PURPOSE_REGISTER);
            }
        });
        mCheckBox = mLayout.findViewById(R.id.register_check_box);

        account.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clear button on the account row empties both fields, not just the account,
                // and returns focus to the account field.
                mAccount.setText("");
                mPassword.setText("");
                mAccount.requestFocus();
            }
        });
        // Runs after all views are bound, because it rewrites texts on those same rows.
        localization();
    }

    private void localization() {
        // In Traditional Chinese the layout's own texts stay. Otherwise each label, hint, protocol
        // text and the confirm button is replaced by the string resource looked up by name.
        if (!ResUtil.isTraditionalChinese(getContext())) {
            ((TextView) mLayout.findViewById(R.id.register_account).findViewById(R.id.hint)).setText(getString("e_twui4_account"));
            ((TextView) mLayout.findViewById(R.id.register_account).findViewById(R.id.account)).setHint(getString("e_twui4_account_hint"));

            ((TextView) mLayout.findViewById(R.id.register_password).findViewById(R.id.hint)).setText(getString("e_twui4_password"));
            ((TextView) mLayout.findViewById(R.id.register_password).findViewById(R.id.password)).setHint(getString("e_twui4_password_hint"));

            ((TextView) mLayout.findViewById(R.id.register_protocol_pre)).setText(getString("e_twui4_protocol_pre"));
            ((TextView) mLayout.findViewById(R.id.register_service_protocol)).setText(getString("e_twui4_register_service_protocol"));
            ((TextView) mLayout.findViewById(R.id.register_protocol_and)).setText(getString("e_twui4_protocol_and"));
            ((TextView) mLayout.findViewById(R.id.register_privacy_protocol)).setText(getString("e_twui4_register_privacy_protocol"));

            ((ConfirmButton) mLayout.findViewById(R.id.register_confirm)).setText(getString("e_twui4_confirm"));
        }
    }

    @Override
    protected void initListener() {
        mLayout.findViewById(R.id.register_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the tap first. When the box is unchecked, the keyboard is hidden so it does
                // not cover the agreement prompt.
                TrackUtil.logEvent(getContext(), "s32209", null);
                if (mCheckBox.isChecked()) {
                    register();
                } else {
                    hideKeyboard(getLifecycleActivity());
                    showProtocolDialog();
                }
            }
        });

        TextView serviceProtocol = mLayout.findViewById(R.id.register_service_protocol);
        serviceProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The service-terms address comes first from the audit config's terms link, then from the
        // "useterms" domain value, then from the built-in default. Each step runs only when the
        // one before it is empty.
        AdvertisingAudit auditInfo = AppInfo.getConfig(context(), "advertisingAudit", AdvertisingAudit.class);
        String protocolTemp = auditInfo == null ? null : auditInfo.getTermsLink();
        if (TextUtils.isEmpty(protocolTemp)) {
            protocolTemp = DomainHelper.getDomainValue(getLifecycleActivity(), "useterms");
        }
        // Resolved once, when the listeners are set, and captured by the click handler. Config
        // changes made later are not seen until the fragment builds its listeners again.
        final String serviceProtocolUrl = TextUtils.isEmpty(protocolTemp) ? "https://sdk-download.example/policy/service.html" : protocolTemp;
        serviceProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = getString("e_twui4_d_service_protocol_title");
                // Agreeing in the dialog ticks the checkbox, disagreeing unticks it, and
                // cancelling leaves it as it was.
                ProtocolDialog dialog = new ProtocolDialog(getLifecycleActivity(), title, serviceProtocolUrl, new ProtocolDialog.CallBack() {
                    @Override
                    public void onAgree() {
                        mCheckBox.setChecked(true);
                    }

                    @Override
                    public void onDisagree() {
                        mCheckBox.setChecked(false);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }
        });

        TextView privacyProtocol = mLayout.findViewById(R.id.register_privacy_protocol);
        privacyProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Same three-step fallback as the service terms, using the audit config's message terms
        // and then the "privacypolicy" domain value.
        String privacyProtocolTemp = auditInfo == null ? null : auditInfo.getMessageTerms();
        if (TextUtils.isEmpty(privacyProtocolTemp)) {
            privacyProtocolTemp = DomainHelper.getDomainValue(getLifecycleActivity(), "privacypolicy");
        }
        final String privacyProtocolUrl = TextUtils.isEmpty(privacyProtocolTemp) ? "https://sdk-download.example/policy/privacy.html" : privacyProtocolTemp;
        privacyProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = getString("e_twui4_d_privacy_protocol_title");
                ProtocolDialog dialog = new ProtocolDialog(getLifecycleActivity(), title, privacyProtocolUrl, new ProtocolDialog.CallBack() {
                    @Override
                    public void onAgree() {
                        mCheckBox.setChecked(true);
                    }

                    @Override
                    public void onDisagree() {
                        mCheckBox.setChecked(false);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }
        });
    }

    private void register() {
        // All three fields are trimmed. An account or password that is only spaces counts as
        // empty.
        String account = mAccount.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        String captcha = mCaptcha.getText().toString().trim();
        // The checks run in order, and only the first one that fails shows its toast and stops the
        // submission.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            toast(getString(R.string.e_twui4_t_account_pass_empty));
            return;
        }
        // Requires a letter followed by 5 to 17 word characters, so 6 to 18 characters in all.
        // "a12345" passes, "1abcde" fails on the first character, and "abc" is too short.
        if (!account.matches("^[a-zA-Z]\\w{5,17}$")) {
            toast(getString(R.string.e_twui4_t_account_format));
            return;
        }
        // Matching runs on the lowercased account, so the reserved prefix is rejected in any case.
        // "Mover1" becomes "mover1" and is refused. The earlier 18-character limit means the 46
        // upper bound is never reached.
        if (account.toLowerCase().matches("^(mover)[\\w\\W]{1,46}$")) {
            toast(getString(R.string.e_twui4_t_account_format2));
            return;
        }

        // Only length is checked, 6 to 18 characters after trimming. Any characters are allowed.
        if (password.length() < 6 || password.length() > 18) {
            toast(getString(R.string.e_twui4_t_password_format));
            return;
        }

        // The first attempt carries the typed captcha, if any. If the presenter then asks for one
        // through showCaptcha or showBehavior, the same account and password are resubmitted with
        // that token.
        submitRegister(captcha);
    }

    /**
     * Every way out of this prompt ticks the checkbox, but only the right button also submits. The
     * left button and a cancel just close it, so the user must tap confirm again.
     */
    private void showProtocolDialog() {
        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessage(getString("e_twui4_d_protocol_register"));
        dialog.setLeftButton(getString("e_twui4_d_protocol_left"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckBox.setChecked(true);
                dialog.cancel();
            }
        });
        dialog.setRightButton(getString("e_twui4_enter_game"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is ticked before register runs, so later taps on confirm pass the gate
                // directly.
                mCheckBox.setChecked(true);
                register();
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mCheckBox.setChecked(true);
            }
        });
        dialog.show();
    }

    private void submitRegister(String captcha) {
        // Reads the fields again instead of reusing the values register checked. Edits made while
        // a captcha dialog is open are sent without being validated again.
        mLoginPresenter.register(mAccount.getText().toString().trim(), mPassword.getText().toString().trim(), captcha, null);
    }

    @Override
    public void loginSucceed(LoginResultBean result) {
        // A null result is ignored: nothing is saved and the screen stays open.
        if (result == null) {
            return;
        }
        // Stores the trimmed credentials with the flag set to true and records the fixed login
        // type for auto-login. It tags the result with the same type before handing it to the
        // entrance, then finishes the hosting activity, which closes the whole flow.
        AccountHelper.saveAccountInfo(getLifecycleActivity(), mAccount.getText().toString().trim(), mPassword.getText().toString().trim(), true);
        DataHelper.saveAutoLoginType(getContext(), "efun", "");
        result.setLoginType("efun");
        TwuiEntrance.loginSucceed(getContext(), result);
        getLifecycleActivity().finish();
    }

    @Override
    public void loginFailed(String message) {

    }

    @Override
    public void showBehavior(String url) {
        // Uses the trimmed account, matching what submitRegister() sends. On success the returned
        // verify token is sent as the captcha argument.
        BehaviorCaptchaDialog captchaDialog = new BehaviorCaptchaDialog(getLifecycleActivity(), "EFUN_REGISTER", url, mAccount.getText().toString().trim(), "efun", new BehaviorDialogCallback() {
            @Override
            public void onSuccess(String verifyToken) {
                // A failed behavior check does nothing, so the user must press confirm again to
                // retry.
                submitRegister(verifyToken);
            }

            @Override
            public void onFailed() {
            }
        });
        captchaDialog.show();
    }

    @Override
    public void onAnnouncement(String message) {
        // The message argument is ignored. The announcement is always fetched afresh.
        mAnnouncementPresenter.loginAnnouncement();
    }

    @Override
    public void undoCancelSucceed(String message) {

    }

    @Override
    public void undoCancelFailed(String message) {

    }

    @Override
    public void onPasswordWrong(String message) {

    }

    @Override
    public void onAccountBlocked(String message) {

    }

    @Override
    public void accountCancel(String code, String message, String undoCancelToken) {

    }

    @Override
    public void showCaptcha() {
        // A captcha entered in this dialog resubmits the current account and password. Cancelling
        // leaves the form untouched.
        CaptchaAlertDialog captchaAlertDialog = new CaptchaAlertDialog(getLifecycleActivity(), Constants.VerifyCodePurpose.PURPOSE_REGISTER, new CaptchaDialogCallback() {
            @Override
            public void onSuccess(String captcha) {
                submitRegister(captcha);
            }

            @Override
            public void onCancel() {

            }
        });
        captchaAlertDialog.show();
    }

    @Override
    public void loadCaptcha(byte[] bytes) {
        // Glide decodes the raw bytes into a bitmap for the captcha view, tied to the hosting
        // activity's lifecycle.
        Glide.with(getLifecycleActivity()).asBitmap().load(bytes).into(mCaptchaImage);
    }

    @Override
    public String getFlag() {
        return FLAG;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both presenters are detached after the superclass teardown, mirroring the attach calls
        // in initViews.
        mLoginPresenter.detachView();
        mAnnouncementPresenter.detachView();
    }

    @Override
    public void onAnnouncementSuccess(AnnouncementBean announcementBean) {
        // A missing body or data block is only logged and shows nothing.
        if (announcementBean == null || announcementBean.getData() == null) {
            LogUtils.i("login getAnnouncementConfig data is null!");
            return;
        }
        // The dialog appears only when allowLogin is 0; any other value shows nothing. Its
        // callbacks are empty, so closing it is handled by the dialog alone.
        if (announcementBean.getData().getAllowLogin() == 0) {
            LoginAnnouncementDialog loginAnnouncementDialog = new LoginAnnouncementDialog(getContext(), announcementBean, new LoginAnnouncementCallback() {
                @Override
                public void onAllowLogin() {

                }

                @Override
                public void onFinish() {

                }
            });
            loginAnnouncementDialog.show();
        }
    }

    @Override
    public void onAnnouncementFail() {

    }
}
