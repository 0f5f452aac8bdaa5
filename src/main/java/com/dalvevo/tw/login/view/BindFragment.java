package com.dalvevo.tw.login.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevo.common.login.callback.BehaviorDialogCallback;
import com.dalvevo.common.login.contract.BindEmailContract;
import com.dalvevo.common.login.contract.BindPhoneContract;
import com.dalvevo.common.login.contract.VerifyCodeContract;
import com.dalvevo.common.login.dialog.BehaviorCaptchaDialog;
import com.dalvevo.common.login.presenter.BindEmailPresenter;
import com.dalvevo.common.login.presenter.BindPhonePresenter;
import com.dalvevo.common.login.presenter.VerifyCodePresenter;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.DataHelper;

/**
 * Bind a phone ("&lt;area&gt;-&lt;number&gt;") or an email to the logged-in account with the
 * code sent to it. Input with an "@" is an email.
 */
public class BindFragment extends BaseFragment implements VerifyCodeContract.View, BindPhoneContract.View,
        BindEmailContract.View {
    public static final String FLAG = "Flag_Bind";

    private final VerifyCodePresenter mVerifyCodePresenter = new VerifyCodePresenter();
    private final BindPhonePresenter mBindPhonePresenter = new BindPhonePresenter();
    private final BindEmailPresenter mBindEmailPresenter = new BindEmailPresenter();
    private EditText mTarget;
    private EditText mCode;

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_bind;
    }

    @Override
    protected void initViews() {
        mVerifyCodePresenter.attachView(this);
        mBindPhonePresenter.attachView(this);
        mBindEmailPresenter.attachView(this);
        ((TextView) mLayout.findViewById(R.id.title)).setText(getString("e_twui4_phone_email_bind"));
        mTarget = mLayout.findViewById(R.id.et_bind_target);
        mCode = mLayout.findViewById(R.id.et_verify_code);
    }

    private boolean isEmail(String target) {
        return target.contains("@");
    }

    private void sendCode(String captcha) {
        String target = mTarget.getText().toString().trim();
        if (isEmail(target)) {
            mVerifyCodePresenter.authEmail(target, "", captcha);
        } else {
            mVerifyCodePresenter.authPhone(target, "", captcha);
        }
    }

    @Override
    protected void initListener() {
        mLayout.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        mLayout.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mTarget.getText().toString().trim())) {
                    toast(getString("e_twui4_t_bind_target_empty"));
                    return;
                }
                sendCode("");
            }
        });
        mLayout.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String target = mTarget.getText().toString().trim();
                String code = mCode.getText().toString().trim();
                if (TextUtils.isEmpty(target) || TextUtils.isEmpty(code)) {
                    toast(getString("e_twui4_t_verify_format"));
                    return;
                }
                hideKeyboard(getLifecycleActivity());
                String userId = DataHelper.getLoginUserId(getContext());
                String token = DataHelper.getAccessToken(getContext());
                if (isEmail(target)) {
                    mBindEmailPresenter.bindEmailWithUid(userId, token, target, code);
                } else {
                    mBindPhonePresenter.bindPhoneWithUid(userId, token, target, code);
                }
            }
        });
    }

    @Override
    public void sendCodeSuccess(String message) {
        toast(message);
    }

    @Override
    public void showBehavior(String url) {
        String target = mTarget.getText().toString().trim();
        new BehaviorCaptchaDialog(getLifecycleActivity(), isEmail(target) ? "EFUN_EMAIL_MESSAGE" : "EFUN_PHONE_MESSAGE",
                url, target, "efun", new BehaviorDialogCallback() {
            @Override
            public void onSuccess(String result) {
                sendCode(result);
            }

            @Override
            public void onFailed() {
            }
        }).show();
    }

    @Override
    public void onAnnouncement(String message) {
        toast(message);
    }

    @Override
    public void phoneBound(String message) {
        toast(message);
    }

    @Override
    public void verifySucceed() {
    }

    @Override
    public void otherAccountBound(String message) {
        toast(message);
    }

    @Override
    public void phoneBindSucceed(String message) {
        toast(message);
        getFragmentManager().popBackStack();
    }

    @Override
    public void emailBindSucceed(String message) {
        toast(message);
        getFragmentManager().popBackStack();
    }

    @Override
    public void emailBinded(String message) {
        toast(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mVerifyCodePresenter.detachView();
        mBindPhonePresenter.detachView();
        mBindEmailPresenter.detachView();
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
