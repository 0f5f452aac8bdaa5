package com.dalvevo.tw.login.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevo.common.login.callback.BehaviorDialogCallback;
import com.dalvevo.common.login.contract.PasswordContract;
import com.dalvevo.common.login.contract.VerifyCodeContract;
import com.dalvevo.common.login.dialog.BehaviorCaptchaDialog;
import com.dalvevo.common.login.presenter.PasswordPresenter;
import com.dalvevo.common.login.presenter.VerifyCodePresenter;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.helper.AccountHelper;

/**
 * Retrieve a password: a code goes to the phone or email bound to the account, and with it a
 * new password is set.
 */
public class ConfirmAccountFragment extends BaseFragment implements VerifyCodeContract.View, PasswordContract.View {
    public static final String FLAG = "Flag_Confirm_Account";
    public static final String BUNDLE_KEY_ACCOUNT = "Bundle_Key_Account";

    private final VerifyCodePresenter mVerifyCodePresenter = new VerifyCodePresenter();
    private final PasswordPresenter mPasswordPresenter = new PasswordPresenter();
    private EditText mAccount;
    private EditText mCode;
    private EditText mNewPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_confirm_account;
    }

    @Override
    protected void initViews() {
        mVerifyCodePresenter.attachView(this);
        mPasswordPresenter.attachView(this);
        ((TextView) mLayout.findViewById(R.id.title)).setText(getString("e_twui4_forget_password"));
        mAccount = mLayout.findViewById(R.id.account);
        mCode = mLayout.findViewById(R.id.et_verify_code);
        mNewPassword = mLayout.findViewById(R.id.new_password);
        if (getArguments() != null && getArguments().getString(BUNDLE_KEY_ACCOUNT) != null) {
            mAccount.setText(getArguments().getString(BUNDLE_KEY_ACCOUNT));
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
                String account = mAccount.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    toast(getString(R.string.e_twui4_t_account_pass_empty));
                    return;
                }
                mVerifyCodePresenter.retrievePassword(account, "", "");
            }
        });
        mLayout.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mCode.getText().toString().trim();
                String newPwd = mNewPassword.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    toast(getString("e_twui4_t_verify_format"));
                    return;
                }
                if (newPwd.length() < 6 || newPwd.length() > 18) {
                    toast(getString(R.string.e_twui4_t_password_format));
                    return;
                }
                hideKeyboard(getLifecycleActivity());
                mPasswordPresenter.retrievePassword(mAccount.getText().toString().trim(), code, newPwd);
            }
        });
    }

    @Override
    public void sendCodeSuccess(String message) {
        toast(message);
    }

    @Override
    public void showBehavior(String url) {
        final String account = mAccount.getText().toString().trim();
        new BehaviorCaptchaDialog(getLifecycleActivity(), "EFUN_RETRIEVE", url, account, "efun", new BehaviorDialogCallback() {
            @Override
            public void onSuccess(String result) {
                mVerifyCodePresenter.retrievePassword(account, "", result);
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
    public void passwordChanged(String message) {
        toast(message);
        AccountHelper.saveAccountInfo(getContext(), mAccount.getText().toString().trim(), "", false);
        getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mVerifyCodePresenter.detachView();
        mPasswordPresenter.detachView();
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
