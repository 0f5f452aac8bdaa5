/*
 * Builds the request fields that the login presenters share and routes a login answer to a
 * LoginContract view. params fills a new map with game code, language, platform and device id,
 * then copies the caller's extras over them, so an extra can replace a common field. dispatch
 * tests the answer code against LoginCode constants in a fixed order.
 */
package com.dalvevo.common.login.presenter;

import android.content.Context;

import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginContract;
import com.dalvevo.util.ConfigUtil;
import com.dalvevo.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * What every login request sends, and how a login answer reaches a LoginContract view.
 */
final class LoginRequest {

    /**
     * The map is new on each call, so callers can add keys without affecting other requests.
     */
    static Map<String, Object> params(Context context, Map<String, Object> extra) {
        Map<String, Object> params = new HashMap<>();
        params.put("gameCode", ConfigUtil.getGameCode(context));
        params.put("language", ConfigUtil.getSdkLanguage(context));
        params.put("platform", ConfigUtil.getAppPlatform(context));
        params.put("deviceId", DeviceUtil.getUUID(context));
        if (extra != null) {
            params.putAll(extra);
        }
        return params;
    }

    static void dispatch(LoginContract.View view, LoginResultBean bean, String loginType) {
        String code = bean.getCode();
        if (LoginCode.SUCCESS.equals(code)) {
            // Null keeps the bean's current login type. ThirdLoginPresenter passes the platform;
            // LoginPresenter passes null.
            if (loginType != null) {
                bean.setLoginType(loginType);
            }
            view.loginSucceed(bean);
        } else if (LoginCode.NEED_CAPTCHA.equals(code) || LoginCode.WRONG_CAPTCHA.equals(code)) {
            view.toast(bean.getMessage());
            view.showCaptcha();
        } else if (LoginCode.NEED_BEHAVIOR.equals(code)) {
            view.showBehavior(bean.getBehaviorUrl());
        } else if (LoginCode.ACCOUNT_CANCEL.equals(code)) {
            view.accountCancel(code, bean.getMessage(), bean.getUndoCancelToken());
        } else if (LoginCode.ANNOUNCEMENT.equals(code)) {
            view.onAnnouncement(bean.getMessage());
        } else if (LoginCode.WRONG_PASSWORD.equals(code)) {
            view.toast(bean.getMessage());
            view.onPasswordWrong(bean.getMessage());
        } else if (LoginCode.BLOCKED.equals(code)) {
            view.toast(bean.getMessage());
            view.onAccountBlocked(bean.getMessage());
        } else {
            // Any code not matched above, for example LoginCode.NEW_DEVICE, ends as a plain login
            // failure.
            view.toast(bean.getMessage());
            view.loginFailed(bean.getMessage());
        }
    }

    private LoginRequest() {
    }
}
