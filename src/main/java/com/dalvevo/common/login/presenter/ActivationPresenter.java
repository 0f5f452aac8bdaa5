/*
 * Sends an activation code with the common login fields through SimpleRequest's send, which shows
 * loading and toasts errors; only a success answer reaches onDone, which passes the server message
 * to the view.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.login.contract.ActivationContract;

import java.util.Map;

public class ActivationPresenter extends SimpleRequest<ActivationContract.View> {

    public void activate(String activationCode) {
        if (mView == null) {
            return;
        }
        Map<String, Object> params = LoginRequest.params(mView.context(), null);
        params.put("activationCode", activationCode);
        send("login/activate", params);
    }

    @Override
    void onDone(BaseResponse result) {
        mView.activationSucceed(result.message);
    }
}
