package com.dalvevo.common.login.presenter;

import com.dalvevo.common.login.contract.ThirdBindContract;

import java.util.Map;

public class ThirdBindPresenter extends SimpleRequest<ThirdBindContract.View> {
    /**
     * Kept because onDone gets only the answer. It holds the platform of the latest bindThird
     * call.
     */
    private String mPlatform;

    /**
     * Binds platform/thirdId to the account of sessionToken, or, for a guest not yet logged in,
     * to the guest account of guestId (the device id).
     */
    public void bindThird(String sessionToken, String guestId, String platform, String thirdId) {
        if (mView == null) {
            return;
        }
        mPlatform = platform;
        Map<String, Object> params = LoginRequest.params(mView.context(), null);
        params.put("sessionToken", sessionToken);
        params.put("guestId", guestId);
        params.put("thirdPlate", platform);
        params.put("thirdId", thirdId);
        send("login/bindThird", params);
    }

    @Override
    void onDone(BaseResponse result) {
        mView.thirdBindSucceed(mPlatform, result.message);
    }
}
