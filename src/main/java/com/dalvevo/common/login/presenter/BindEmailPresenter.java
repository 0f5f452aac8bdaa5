/*
 * Binds an email address to the account given by user id and session token, proven with a
 * verification code. The answer is split three ways: success, LoginCode.EMAIL_BOUND when the email
 * is already bound, and any other code, which is only toasted. Loading is hidden before any
 * branch, so the spinner clears on every outcome, including a transport failure.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.http.EsdkHttp;
import com.dalvevo.common.login.contract.BindEmailContract;
import com.dalvevo.common.manage.DomainHelper;

import java.util.Map;

/**
 * Binds an email to the account, with the code sent to it.
 */
public class BindEmailPresenter extends BasePresenter<BindEmailContract.View> {

    public void bindEmailWithUid(String uid, String accessToken, String email, String vcode) {
        if (mView == null) {
            return;
        }
        Map<String, Object> params = LoginRequest.params(mView.context(), null);
        params.put("userId", uid);
        // The access token argument is sent under the key sessionToken.
        params.put("sessionToken", accessToken);
        params.put("email", email);
        params.put("code", vcode);
        mView.showLoading();
        post(DomainHelper.LOGIN, "login/bindEmail", params, BaseResponse.class, new EsdkHttp.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                mView.hideLoading();
                if (result.isSuccess()) {
                    mView.emailBindSucceed(result.message);
                } else if (LoginCode.EMAIL_BOUND.equals(result.code)) {
                    mView.emailBinded(result.message);
                } else {
                    // Other error codes get no view callback beyond this toast.
                    mView.toast(result.message);
                }
            }

            @Override
            public void onFailed(String message) {
                mView.hideLoading();
                mView.toast(message);
            }
        });
    }
}
