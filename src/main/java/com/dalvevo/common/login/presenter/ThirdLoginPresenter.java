/*
 * Logs in with a third-party or device id and reports the answer to a ThirdLoginContract view.
 * Both public methods merge the caller's extras with the common fields, add their own keys, and
 * pass a platform tag to send. send shows loading and hands each parsed answer to
 * LoginRequest.dispatch with that tag, so a successful result is stamped with the platform.
 * Transport failures are toasted and reported through loginFailed.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.http.EsdkHttp;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.ThirdLoginContract;
import com.dalvevo.common.manage.DomainHelper;

import java.util.Map;

/**
 * Login with a third-party account (google, hms, baha) or the device (mac, guest); the result's
 * login type is the platform.
 */
public class ThirdLoginPresenter extends BasePresenter<ThirdLoginContract.View> {

    public void thirdLogin(String platform, String thirdId, String thirdName, String accessToken, String captcha,
                           Map<String, Object> extra) {
        if (mView == null) {
            return;
        }
        Map<String, Object> params = LoginRequest.params(mView.context(), extra);
        params.put("thirdPlate", platform);
        params.put("thirdId", thirdId);
        params.put("thirdName", thirdName);
        params.put("accessToken", accessToken);
        // A captcha is sent as well, which the third-party requests in AutoLoginPresenter do not
        // send.
        params.put("captcha", captcha);
        send("login/thirdLogin", params, platform);
    }

    public void facebookLogin(String fbId, String businessToken, String businessIds, String captcha,
                              Map<String, Object> extra) {
        if (mView == null) {
            return;
        }
        Map<String, Object> params = LoginRequest.params(mView.context(), extra);
        params.put("thirdPlate", "fb");
        params.put("thirdId", fbId);
        params.put("businessToken", businessToken);
        params.put("businessIds", businessIds);
        params.put("captcha", captcha);
        // Facebook login always uses "fb" as both the platform key and the login type tag.
        send("login/facebookLogin", params, "fb");
    }

    private void send(String path, Map<String, Object> params, final String platform) {
        mView.showLoading();
        post(DomainHelper.LOGIN, path, params, LoginResultBean.class, new EsdkHttp.Callback<LoginResultBean>() {
            @Override
            public void onSuccess(LoginResultBean result) {
                mView.hideLoading();
                // This uses the same routing as account login, so captcha, behaviour-check and
                // deletion codes are handled here too.
                LoginRequest.dispatch(mView, result, platform);
            }

            @Override
            public void onFailed(String message) {
                mView.hideLoading();
                mView.toast(message);
                mView.loginFailed(message);
            }
        });
    }
}
