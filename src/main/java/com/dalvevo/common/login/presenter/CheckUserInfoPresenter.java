/*
 * Runs two follow-up checks with a session token, the VIP alert and the new-device check. Each is
 * its own post with no loading indicator. On success the parsed answer goes to the view; when the
 * request fails, the view gets a newly constructed response instead, so it must handle one whose
 * fields were never filled by the server. The answer code is passed through unchecked.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.http.EsdkHttp;
import com.dalvevo.common.login.bean.NewDeviceLoginResponse;
import com.dalvevo.common.login.bean.VipAlertResponse;
import com.dalvevo.common.login.contract.CheckUserInfoContract;
import com.dalvevo.common.manage.DomainHelper;

import java.util.Map;

/**
 * Checks after a login: the VIP prompt and the new-device verification. A failed request
 * answers with an empty response, so the login still finishes.
 */
public class CheckUserInfoPresenter extends BasePresenter<CheckUserInfoContract.View> {

    public void checkVipAlert(String sessionToken) {
        if (mView == null) {
            return;
        }
        Map<String, Object> params = LoginRequest.params(mView.context(), null);
        params.put("sessionToken", sessionToken);
        post(DomainHelper.LOGIN, "login/vipAlert", params, VipAlertResponse.class, new EsdkHttp.Callback<VipAlertResponse>() {
            @Override
            public void onSuccess(VipAlertResponse result) {
                // There is no code check here, so an error answer reaches the view as it is,
                // unlike most presenters in this package.
                mView.checkVipAlert(result);
            }

            @Override
            public void onFailed(String message) {
                mView.checkVipAlert(new VipAlertResponse());
            }
        });
    }

    public void checkNewDeviceLogin(String sessionToken) {
        if (mView == null) {
            return;
        }
        Map<String, Object> params = LoginRequest.params(mView.context(), null);
        params.put("sessionToken", sessionToken);
        post(DomainHelper.LOGIN, "login/newDeviceCheck", params, NewDeviceLoginResponse.class, new EsdkHttp.Callback<NewDeviceLoginResponse>() {
            @Override
            public void onSuccess(NewDeviceLoginResponse result) {
                mView.checkNewDeviceLogin(result);
            }

            @Override
            public void onFailed(String message) {
                // This uses the same empty-response fallback as the VIP check.
                mView.checkNewDeviceLogin(new NewDeviceLoginResponse());
            }
        });
    }
}
