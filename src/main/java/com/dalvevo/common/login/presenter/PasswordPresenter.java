/*
 * Changes a password by giving the old one, or resets it with a previously sent code; both go
 * through SimpleRequest's send. Both successes end in the same passwordChanged callback with the
 * server message, so the view cannot tell which request finished.
 */
package com.dalvevo.common.login.presenter;

import com.dalvevo.common.login.contract.PasswordContract;

import java.util.Map;

public class PasswordPresenter extends SimpleRequest<PasswordContract.View> {

    public void changePassword(String account, String oldPassword, String newPassword) {
        if (mView == null) {
            return;
        }
        Map<String, Object> params = LoginRequest.params(mView.context(), null);
        params.put("loginName", account);
        params.put("loginPwd", oldPassword);
        params.put("newPwd", newPassword);
        send("login/changePassword", params);
    }

    /**
     * @param code the code sent by {@link VerifyCodePresenter#retrievePassword}
     */
    public void retrievePassword(String account, String code, String newPassword) {
        if (mView == null) {
            return;
        }
        Map<String, Object> params = LoginRequest.params(mView.context(), null);
        // No old password is sent here; the code is the proof instead.
        params.put("loginName", account);
        params.put("code", code);
        params.put("newPwd", newPassword);
        send("login/retrievePassword", params);
    }

    @Override
    void onDone(BaseResponse result) {
        // Errors never reach this method, because SimpleRequest toasts them.
        mView.passwordChanged(result.message);
    }
}
