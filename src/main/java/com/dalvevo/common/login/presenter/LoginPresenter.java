/*
 * Drives the account login screen: password login, registration, fetching an image captcha, and
 * restoring an account queued for deletion. Login and register share sendLogin, which shows
 * loading and hands each parsed answer to LoginRequest.dispatch, so the mapping from code to view
 * call is kept in one place. The captcha request shows no loading and decodes the base64 image
 * into bytes for the view. undoCancel takes the token that dispatch passes to accountCancel for
 * LoginCode.ACCOUNT_CANCEL.
 */
package com.dalvevo.common.login.presenter;

import android.util.Base64;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.http.EsdkHttp;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginContract;
import com.dalvevo.common.manage.DomainHelper;

import java.util.Map;

/**
 * Account login and register, the image captcha, and the restore of an account waiting for
 * deletion.
 */
public class LoginPresenter extends BasePresenter<LoginContract.View> {

    public void login(String account, String password, String captcha, String sessionToken, Map<String, Object> extra) {
        if (mView == null) {
            return;
        }
        // The extras are merged first, so account, password, captcha and session token replace any
        // extra keys with the same names.
        Map<String, Object> params = LoginRequest.params(mView.context(), extra);
        params.put("loginName", account);
        params.put("loginPwd", password);
        params.put("captcha", captcha);
        params.put("sessionToken", sessionToken);
        sendLogin("login/login", params);
    }

    /**
     * Register sends the same fields as login except the session token.
     */
    public void register(String account, String password, String captcha, Map<String, Object> extra) {
        if (mView == null) {
            return;
        }
        Map<String, Object> params = LoginRequest.params(mView.context(), extra);
        params.put("loginName", account);
        params.put("loginPwd", password);
        params.put("captcha", captcha);
        sendLogin("login/register", params);
    }

    private void sendLogin(String path, Map<String, Object> params) {
        mView.showLoading();
        post(DomainHelper.LOGIN, path, params, LoginResultBean.class, new EsdkHttp.Callback<LoginResultBean>() {
            @Override
            public void onSuccess(LoginResultBean result) {
                mView.hideLoading();
                // A null login type leaves the bean's own login type untouched, because dispatch
                // sets it only when it is given one.
                LoginRequest.dispatch(mView, result, null);
            }

            @Override
            public void onFailed(String message) {
                mView.hideLoading();
                mView.toast(message);
                mView.loginFailed(message);
            }
        });
    }

    /**
     * A new captcha picture for the purpose; the answer's image is base64 PNG.
     */
    public void getCaptcha(String purpose) {
        if (mView == null) {
            return;
        }
        Map<String, Object> params = LoginRequest.params(mView.context(), null);
        params.put("purpose", purpose);
        post(DomainHelper.LOGIN, "login/getCaptcha", params, BaseResponse.class, new EsdkHttp.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                // result.get returns null when data is absent, so a missing data map and a missing
                // image key both fall through to the toast.
                String image = result.get("image");
                if (result.isSuccess() && image != null) {
                    // The view receives raw image bytes, not the base64 string.
                    mView.loadCaptcha(Base64.decode(image, Base64.DEFAULT));
                } else {
                    mView.toast(result.message);
                }
            }

            @Override
            public void onFailed(String message) {
                mView.toast(message);
            }
        });
    }

    public void undoCancel(String undoCancelToken) {
        if (mView == null) {
            return;
        }
        Map<String, Object> params = LoginRequest.params(mView.context(), null);
        params.put("undoCancelToken", undoCancelToken);
        // Loading is shown here but not for getCaptcha.
        mView.showLoading();
        post(DomainHelper.LOGIN, "login/undoCancel", params, BaseResponse.class, new EsdkHttp.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                mView.hideLoading();
                if (result.isSuccess()) {
                    // Both outcomes carry the server message. A transport failure also goes to
                    // undoCancelFailed, with no toast.
                    mView.undoCancelSucceed(result.message);
                } else {
                    mView.undoCancelFailed(result.message);
                }
            }

            @Override
            public void onFailed(String message) {
                mView.hideLoading();
                mView.undoCancelFailed(message);
            }
        });
    }
}
