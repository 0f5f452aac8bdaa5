/*
 * Confirms a login started by scanning a QR code, sending the scanned code with the current
 * session token and no loading indicator. A success answer passes the whole result bean to
 * scanLoginSucceed. Any other code sends its message, and a transport failure sends its error
 * text, to scanLoginFailed, with no toast in either case.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.base.BasePresenter;
import com.dalvevo.common.http.EsdkHttp;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.ScanLoginContract;
import com.dalvevo.common.manage.DomainHelper;

import java.util.Map;

/**
 * Confirms the PC login whose QR code was scanned, for the account of this session.
 */
public class ScanLoginPresenter extends BasePresenter<ScanLoginContract.View> {

    public void confirmLogin(String qrCode, String sessionToken) {
        if (mView == null) {
            return;
        }
        Map<String, Object> params = LoginRequest.params(mView.context(), null);
        params.put("qrCode", qrCode);
        params.put("sessionToken", sessionToken);
        post(DomainHelper.LOGIN, "login/scanConfirm", params, LoginResultBean.class, new EsdkHttp.Callback<LoginResultBean>() {
            @Override
            public void onSuccess(LoginResultBean result) {
                // Only the success code counts; the other codes are not told apart.
                if (LoginCode.SUCCESS.equals(result.getCode())) {
                    mView.scanLoginSucceed(result);
                } else {
                    mView.scanLoginFailed(result.getMessage());
                }
            }

            @Override
            public void onFailed(String message) {
                mView.scanLoginFailed(message);
            }
        });
    }
}
