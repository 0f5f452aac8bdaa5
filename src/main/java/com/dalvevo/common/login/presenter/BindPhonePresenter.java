/*
 * Binds a phone number to the account given by user id and session token, proven with a code. The
 * answer is sorted into success, LoginCode.PHONE_BOUND, LoginCode.OTHER_ACCOUNT_BOUND, or any
 * other code, which is toasted; a transport failure is also only toasted.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.http.EsdkHttp;
import com.dalvevo.common.login.contract.BindPhoneContract;
import com.dalvevo.common.manage.DomainHelper;

import java.util.Map;

/**
 * Binds a phone ("&lt;area&gt;-&lt;number&gt;") to the account, with the code sent to it.
 */
public class BindPhonePresenter extends BasePresenter<BindPhoneContract.View> {

    public void bindPhoneWithUid(String uid, String accessToken, String phone, String vcode) {
        if (mView == null) {
            return;
        }
        Map<String, Object> params = LoginRequest.params(mView.context(), null);
        params.put("userId", uid);
        // As with the email bind, the access token is sent under the key sessionToken.
        params.put("sessionToken", accessToken);
        params.put("phone", phone);
        params.put("code", vcode);
        mView.showLoading();
        post(DomainHelper.LOGIN, "login/bindPhone", params, BaseResponse.class, new EsdkHttp.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                mView.hideLoading();
                if (result.isSuccess()) {
                    // On success the view gets verifySucceed first and then phoneBindSucceed.
                    mView.verifySucceed();
                    mView.phoneBindSucceed(result.message);
                } else if (LoginCode.PHONE_BOUND.equals(result.code)) {
                    // The two already-bound cases pass the server message on but do not toast it
                    // here.
                    mView.phoneBound(result.message);
                } else if (LoginCode.OTHER_ACCOUNT_BOUND.equals(result.code)) {
                    mView.otherAccountBound(result.message);
                } else {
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
