package com.dalvevo.common.login.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.http.EsdkHttp;
import com.dalvevo.common.login.contract.VerifyCodeContract;
import com.dalvevo.common.manage.DomainHelper;

import java.util.Map;

/**
 * Sends a verify code to a phone ("&lt;area&gt;-&lt;number&gt;") or an email. The backend may ask
 * for a behaviour captcha first (showBehavior); the call is then repeated with its token as
 * captcha.
 */
public class VerifyCodePresenter extends BasePresenter<VerifyCodeContract.View> {

    /**
     * Code for verifying a new device of the logged-in account.
     */
    public void bindNewDevice(String phoneOrEmail, String sendWay, String captcha, String sessionToken) {
        Map<String, Object> params = params(phoneOrEmail, sendWay, captcha);
        if (params == null) {
            return;
        }
        // purpose decides which kind of code the backend sends. Each public method sets its own
        // value after params().
        params.put("purpose", "newDevice");
        params.put("sessionToken", sessionToken);
        send(params);
    }

    /**
     * Code for binding a phone.
     */
    public void authPhone(String phone, String account, String captcha) {
        // authPhone always sends by "phone" and authEmail always by "email". The other methods
        // take sendWay from the caller.
        Map<String, Object> params = params(phone, "phone", captcha);
        if (params == null) {
            return;
        }
        params.put("purpose", "bindPhone");
        params.put("loginName", account);
        send(params);
    }

    /**
     * Code for binding an email.
     */
    public void authEmail(String email, String account, String captcha) {
        Map<String, Object> params = params(email, "email", captcha);
        if (params == null) {
            return;
        }
        params.put("purpose", "bindEmail");
        params.put("loginName", account);
        send(params);
    }

    /**
     * Code for unbinding a phone (also used to retrieve a password by phone).
     */
    public void unbindPhone(String phone, String sendWay, String captcha) {
        Map<String, Object> params = params(phone, sendWay, captcha);
        if (params == null) {
            return;
        }
        // Unlike the other purposes, unbindPhone sends no loginName.
        params.put("purpose", "unbindPhone");
        send(params);
    }

    /**
     * Code for resetting the password of an account by its bound phone or email.
     */
    public void retrievePassword(String account, String sendWay, String captcha) {
        Map<String, Object> params = params(account, sendWay, captcha);
        if (params == null) {
            return;
        }
        params.put("purpose", "retrievePassword");
        // loginName is the account itself, the same value as target.
        params.put("loginName", account);
        send(params);
    }

    /**
     * Returns null while no view is attached, and each public method then sends nothing. Otherwise
     * target, sendWay and captcha are put last, so they replace any same keys in the common login
     * params.
     */
    private Map<String, Object> params(String target, String sendWay, String captcha) {
        if (mView == null) {
            return null;
        }
        Map<String, Object> params = LoginRequest.params(mView.context(), null);
        params.put("target", target);
        params.put("sendWay", sendWay);
        params.put("captcha", captcha);
        return params;
    }

    private void send(Map<String, Object> params) {
        // Both callbacks hide the loading first, so every answer ends the loading before anything
        // else is shown.
        mView.showLoading();
        post(DomainHelper.LOGIN, "login/sendCode", params, BaseResponse.class, new EsdkHttp.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                mView.hideLoading();
                if (result.isSuccess()) {
                    mView.sendCodeSuccess(result.message);
                } else if (LoginCode.NEED_BEHAVIOR.equals(result.code)) {
                    mView.showBehavior(result.get("behaviorUrl"));
                } else if (LoginCode.ANNOUNCEMENT.equals(result.code)) {
                    // An announcement is shown as such rather than toasted.
                    mView.onAnnouncement(result.message);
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
