/*
 * Repeats a login for a stored account, by password, Facebook business token or another
 * third-party id, and reports the outcome to an AutoLoginContract view. Each public method starts
 * from LoginRequest.params, adds its own keys, then calls the private send with a login type tag.
 * send shows loading, posts to the login domain, and on success stamps the tag onto the result
 * before loginSucceed. Unlike LoginRequest.dispatch, it tells apart only success, the maintenance
 * announcement and everything else.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.http.EsdkHttp;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.AutoLoginContract;
import com.dalvevo.common.manage.DomainHelper;

import java.util.Map;

/**
 * Login again as the last account, by the saved credentials or third-party id and the last
 * session token (extra "accessToken").
 */
public class AutoLoginPresenter extends BasePresenter<AutoLoginContract.View> {

    public void login(String user, String pwd, String captcha, String sessionToken, Map<String, Object> extra) {
        if (mView == null) {
            return;
        }
        // The extras are merged before the named keys are put, so an extra with the same key as an
        // argument is overwritten by the argument.
        Map<String, Object> params = LoginRequest.params(mView.context(), extra);
        params.put("loginName", user);
        params.put("loginPwd", pwd);
        params.put("captcha", captcha);
        params.put("sessionToken", sessionToken);
        send("login/login", params, "efun");
    }

    public void facebookLogin(String userId, String businessToken, String businessIds, Map<String, Object> extra) {
        if (mView == null) {
            return;
        }
        Map<String, Object> params = LoginRequest.params(mView.context(), extra);
        params.put("thirdPlate", "fb");
        params.put("thirdId", userId);
        params.put("businessToken", businessToken);
        params.put("businessIds", businessIds);
        send("login/facebookLogin", params, "fb");
    }

    public void thirdLogin(String type, String id, String thirdName, String accessToken, Map<String, Object> extra) {
        if (mView == null) {
            return;
        }
        Map<String, Object> params = LoginRequest.params(mView.context(), extra);
        params.put("thirdPlate", type);
        params.put("thirdId", id);
        params.put("thirdName", thirdName);
        params.put("accessToken", accessToken);
        send("login/thirdLogin", params, type);
    }

    /**
     * This shorter overload sends only the platform and id, with no name or access token; the
     * platform string also becomes the login type tag.
     */
    public void thirdLogin(String type, String id, Map<String, Object> extra) {
        if (mView == null) {
            return;
        }
        Map<String, Object> params = LoginRequest.params(mView.context(), extra);
        params.put("thirdPlate", type);
        params.put("thirdId", id);
        send("login/thirdLogin", params, type);
    }

    /**
     * The callback captures loginType, which is set on the result only when the code is success.
     */
    private void send(String path, Map<String, Object> params, final String loginType) {
        mView.showLoading();
        post(DomainHelper.LOGIN, path, params, LoginResultBean.class, new EsdkHttp.Callback<LoginResultBean>() {
            @Override
            public void onSuccess(LoginResultBean result) {
                mView.hideLoading();
                if (LoginCode.SUCCESS.equals(result.getCode())) {
                    result.setLoginType(loginType);
                    mView.loginSucceed(result);
                } else if (LoginCode.ANNOUNCEMENT.equals(result.getCode())) {
                    mView.onAnnouncement(result.getMessage());
                } else {
                    // Every other code, including captcha or new-device codes, ends here: the
                    // message is toasted and also passed to loginFail.
                    mView.toast(result.getMessage());
                    mView.loginFail(result.getMessage());
                }
            }

            @Override
            public void onFailed(String message) {
                mView.hideLoading();
                mView.toast(message);
                mView.loginFail(message);
            }
        });
    }
}
