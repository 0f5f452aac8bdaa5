package com.dalvevo.tw.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.login.bean.LoginResultBean;
import com.dalvevo.common.login.contract.LoginListener;
import com.dalvevo.common.login.contract.LogoutListener;
import com.dalvevo.common.login.contract.ManageListener;
import com.dalvevo.common.login.contract.ScanLoginContract;
import com.dalvevo.common.login.presenter.ScanLoginPresenter;
import com.dalvevo.third.GoogleProxy;
import com.dalvevo.third.scan.ScanApi;
import com.dalvevo.tw.login.helper.DataHelper;
import com.dalvevo.tw.login.helper.LogUtils;

/**
 * Login facade behind TwEntrance: starts LoginActivity, keeps the listener of the running
 * request and hands it the result the pages report.
 */
public class TwuiEntrance {
    static final String EXTRA_MANAGE = "extra_account_manage";

    private static Context sAppContext;
    private static LoginListener sLoginListener;
    private static ManageListener sManageListener;

    public static void init(Activity activity) {
        sAppContext = activity.getApplicationContext();
        LogUtils.i("TwuiEntrance init");
    }

    public static void login(Activity activity, LoginListener listener) {
        sLoginListener = listener;
        sManageListener = null;
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * The login the game server verified: its session is what later requests (auto login, account
     * pages, platform) send.
     */
    public static void setLoginInfo(Activity activity, LoginAuthBean bean) {
        if (bean == null) {
            return;
        }
        DataHelper.saveLoginInfo(activity, bean.getUserId(), bean.getAccessToken(), bean.getSign(), bean.getTimestamp());
    }

    public static void logout(Activity activity, LogoutListener listener) {
        DataHelper.logout(activity);
        if ("google".equals(DataHelper.getAutoLoginType(activity))) {
            GoogleProxy.logout(activity);
        }
        if (listener != null) {
            listener.onLogoutSucceed();
        }
    }

    /**
     * Opens the login screens on the account-management page.
     */
    public static void startAccountManager(Activity activity, ManageListener listener) {
        sManageListener = listener;
        sLoginListener = null;
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(EXTRA_MANAGE, true);
        activity.startActivity(intent);
    }

    static boolean isManageMode(Intent intent) {
        return intent != null && intent.getBooleanExtra(EXTRA_MANAGE, false);
    }

    /**
     * PC login by QR code: the scanned code is confirmed for the current session.
     */
    public static void openScan(final Activity activity, final LoginListener listener) {
        final String sessionToken = DataHelper.getAccessToken(activity);
        if (TextUtils.isEmpty(sessionToken)) {
            if (listener != null) {
                listener.onLoginFailed("not logged in");
            }
            return;
        }
        ScanApi.scan(activity, new ScanApi.ScanCallback() {
            @Override
            public void onResult(String code) {
                final ScanLoginPresenter presenter = new ScanLoginPresenter();
                presenter.attachView(new ScanLoginContract.View() {
                    @Override
                    public void scanLoginSucceed(LoginResultBean result) {
                        presenter.detachView();
                        if (listener != null) {
                            listener.onLoginSucceed(result);
                        }
                    }

                    @Override
                    public void scanLoginFailed(String message) {
                        presenter.detachView();
                        if (listener != null) {
                            listener.onLoginFailed(message);
                        }
                    }

                    @Override
                    public void toast(CharSequence message) {
                    }

                    @Override
                    public void showLoading() {
                    }

                    @Override
                    public boolean hideLoading() {
                        return false;
                    }

                    @Override
                    public Context context() {
                        return activity;
                    }
                });
                presenter.confirmLogin(code, sessionToken);
            }

            @Override
            public void onFail(String message) {
                if (listener != null) {
                    listener.onLoginFailed(message);
                }
            }
        });
    }

    /**
     * Back on the root page: the login (or the account manager) was left without a result.
     */
    public static void loginCancel(Activity activity) {
        LoginListener loginListener = sLoginListener;
        ManageListener manageListener = sManageListener;
        sLoginListener = null;
        sManageListener = null;
        if (loginListener != null) {
            loginListener.onLoginCancel();
        }
        if (manageListener != null) {
            manageListener.onClose();
        }
    }

    /**
     * A page finished a login: the session is kept for auto login and the listener is told.
     */
    public static void loginSucceed(Context context, LoginResultBean bean) {
        if (bean == null) {
            return;
        }
        DataHelper.saveLoginInfo(context, bean.getUserId(), bean.getSessionToken(), bean.getSign(), bean.getTimestamp());
        DataHelper.saveThirdLoginType(context, bean.getLoginType());
        LoginListener loginListener = sLoginListener;
        ManageListener manageListener = sManageListener;
        sLoginListener = null;
        sManageListener = null;
        if (loginListener != null) {
            loginListener.onLoginSucceed(bean);
        }
        if (manageListener != null) {
            manageListener.onClose();
        }
    }

    /**
     * The password of the logged-in account was changed in the account manager.
     */
    public static void passwordChanged(Context context, String account) {
        if (sManageListener != null) {
            sManageListener.onPasswordChanged(account);
        }
    }

    static Context getAppContext() {
        return sAppContext;
    }
}
