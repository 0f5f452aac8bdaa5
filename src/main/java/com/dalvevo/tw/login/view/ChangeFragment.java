package com.dalvevo.tw.login.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevo.common.login.contract.PasswordContract;
import com.dalvevo.common.login.presenter.PasswordPresenter;
import com.dalvevo.tw.R;
import com.dalvevo.tw.login.TwuiEntrance;
import com.dalvevo.tw.login.bean.AccountInfoEntity;
import com.dalvevo.tw.login.helper.AccountHelper;

/**
 * Change the password of an account with its current one.
 */
public class ChangeFragment extends BaseFragment implements PasswordContract.View {
    public static final String FLAG = "Flag_Change";

    private final PasswordPresenter mPresenter = new PasswordPresenter();
    private EditText mAccount;
    private EditText mOldPassword;
    private EditText mNewPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.e_twui4_fragment_change;
    }

    @Override
    protected void initViews() {
        mPresenter.attachView(this);
        ((TextView) mLayout.findViewById(R.id.title)).setText(getString("e_twui4_change_password"));
        mAccount = mLayout.findViewById(R.id.account);
        mOldPassword = mLayout.findViewById(R.id.password);
        mNewPassword = mLayout.findViewById(R.id.new_password);
        mAccount.setText(AccountHelper.getLastAccount(getContext()));
    }

    @Override
    protected void initListener() {
        mLayout.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        mLayout.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = mAccount.getText().toString().trim();
                String oldPwd = mOldPassword.getText().toString().trim();
                String newPwd = mNewPassword.getText().toString().trim();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(oldPwd)) {
                    toast(getString(R.string.e_twui4_t_account_pass_empty));
                    return;
                }
                if (newPwd.length() < 6 || newPwd.length() > 18) {
                    toast(getString(R.string.e_twui4_t_password_format));
                    return;
                }
                hideKeyboard(getLifecycleActivity());
                mPresenter.changePassword(account, oldPwd, newPwd);
            }
        });
    }

    @Override
    public void passwordChanged(String message) {
        toast(message);
        String account = mAccount.getText().toString().trim();
        AccountInfoEntity saved = AccountHelper.getLastAccountInfo(getContext());
        boolean remember = saved != null && account.equalsIgnoreCase(saved.getAccount()) && saved.isRememberPwd();
        AccountHelper.saveAccountInfo(getContext(), account, remember ? mNewPassword.getText().toString().trim() : "", remember);
        TwuiEntrance.passwordChanged(getContext(), account);
        getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public String getFlag() {
        return FLAG;
    }
}
