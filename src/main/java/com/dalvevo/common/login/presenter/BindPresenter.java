/*
 * Asks the backend to trust the current device for the account behind a session token. verifyType
 * tells the backend how to read code, either a code sent to the target account or a captcha token;
 * target and code are sent as given. Success passes the server message to bindSucceed, while error
 * codes and transport failures are only toasted after loading is hidden.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.http.EsdkHttp;
import com.dalvevo.common.login.contract.BindContract;
import com.dalvevo.common.manage.DomainHelper;

import java.util.Map;

/**
 * Trusts this device for the logged-in account, proven by a verify code or a behaviour captcha.
 */
public class BindPresenter extends BasePresenter<BindContract.View> {

    /**
     * @param verifyType "verifyCode" (code sent to account) or "behaviorPicture" (captcha token)
     */
    public void bindNewDevice(String sessionToken, String verifyType, String account, String code) {
        if (mView == null) {
            return;
        }
        Map<String, Object> params = LoginRequest.params(mView.context(), null);
        params.put("sessionToken", sessionToken);
        params.put("verifyType", verifyType);
        // The account argument is sent under the key target.
        params.put("target", account);
        params.put("code", code);
        mView.showLoading();
        post(DomainHelper.LOGIN, "login/bindNewDevice", params, BaseResponse.class, new EsdkHttp.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                mView.hideLoading();
                // A wrong code has no branch of its own; it falls through to the toast.
                if (result.isSuccess()) {
                    mView.bindSucceed(result.message);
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
