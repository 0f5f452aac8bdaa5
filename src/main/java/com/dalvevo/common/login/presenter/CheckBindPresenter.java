/*
 * Asks whether a third-party id on a platform is already bound to an account, sending id,
 * platform, name and access token with the common fields. Loading is shown for the request. A
 * success answer passes its data to setBindMessage, and any other code or a transport failure is
 * only toasted.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.http.EsdkHttp;
import com.dalvevo.common.login.bean.CheckBindResponse;
import com.dalvevo.common.login.contract.CheckBindContract;
import com.dalvevo.common.manage.DomainHelper;

import java.util.Map;

/**
 * Whether a device (or third-party id) is already bound to an account.
 */
public class CheckBindPresenter extends BasePresenter<CheckBindContract.View> {

    public void getBindMessage(String bindId, String platform, String thirdName, String accessToken) {
        if (mView == null) {
            return;
        }
        Map<String, Object> params = LoginRequest.params(mView.context(), null);
        // bindId is sent as thirdId and platform as thirdPlate, the same keys that the third-party
        // login requests use.
        params.put("thirdId", bindId);
        params.put("thirdPlate", platform);
        params.put("thirdName", thirdName);
        params.put("accessToken", accessToken);
        mView.showLoading();
        post(DomainHelper.LOGIN, "login/checkBind", params, CheckBindResponse.class, new EsdkHttp.Callback<CheckBindResponse>() {
            @Override
            public void onSuccess(CheckBindResponse result) {
                mView.hideLoading();
                if (LoginCode.SUCCESS.equals(result.getCode())) {
                    mView.setBindMessage(result.getData());
                } else {
                    // After an error the view gets no setBindMessage call, only this toast.
                    mView.toast(result.getMessage());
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
