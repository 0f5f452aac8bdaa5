/*
 * Fetches the account avatar with user id and session token. On a success code the data's icon
 * value goes to setUserIcon. Error codes and transport failures are ignored, with no toast and no
 * loading indicator.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.http.EsdkHttp;
import com.dalvevo.common.login.contract.UserExpandContract;
import com.dalvevo.common.manage.DomainHelper;

import java.util.Map;

/**
 * The account's avatar.
 */
public class UserExpandPresenter extends BasePresenter<UserExpandContract.View> {

    public void getUserIcon(String userId, String sessionToken) {
        if (mView == null) {
            return;
        }
        Map<String, Object> params = LoginRequest.params(mView.context(), null);
        params.put("userId", userId);
        params.put("sessionToken", sessionToken);
        post(DomainHelper.LOGIN, "login/userIcon", params, BaseResponse.class, new EsdkHttp.Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result.isSuccess()) {
                    // The icon may be null if the answer has no data or no icon key, and
                    // setUserIcon receives it anyway.
                    mView.setUserIcon(result.get("icon"));
                }
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }
}
