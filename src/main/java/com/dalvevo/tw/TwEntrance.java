/*
 * Static entry point the host calls for the channel's login, account management, payment, platform
 * overlay, customer service and scan features. Almost every method forwards to TwuiEntrance,
 * PayManager, the PlatformManager instance or CustomerServiceActivity. @Keep stops code shrinking
 * from removing or renaming these members, so host code can still find them. init sets up the
 * login UI and prefetches config groups. loginAuth stores the login result and refetches the
 * account-management config.
 */
package com.dalvevo.tw;

import android.app.Activity;

import androidx.annotation.Keep;

import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.common.login.bean.LoginAuthBean;
import com.dalvevo.common.login.contract.LoginListener;
import com.dalvevo.common.login.contract.LogoutListener;
import com.dalvevo.common.login.contract.ManageListener;
import com.dalvevo.common.manage.AppInfo;
import com.dalvevo.common.pay.bean.PayEntity;
import com.dalvevo.common.pay.contract.PayCallBack;
import com.dalvevo.tw.login.TwuiEntrance;
import com.dalvevo.tw.pay.PayManager;
import com.dalvevo.tw.pf.CustomerServiceActivity;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.helper.OnPageCloseCallBack;
import com.dalvevo.util.LogUtil;

@Keep
public class TwEntrance {

    private static String TAG = TwEntrance.class.getSimpleName();
    /**
     * 台湾 渠道版本号
     */
    private static final String VERSION = "2.2.42";

    @Keep
    public static void init(Activity activity){
        LogUtil.i(TAG, "init: Called!");
        TwuiEntrance.init(activity);
        AppInfo.perGetConfig(activity,"notice,login,advertisingAudit,service,accountManagement");
    }

    /**
     * PayManager is set up here rather than in init, so payment setup happens only when the host
     * calls this method.
     */
    @Keep
    public static void intiPay(Activity activity){
        PayManager.init(activity);
    }

    /**
     * 登陆接口
     */
    @Keep
    public static void login(final Activity activity, LoginListener loginListener) {
        TwuiEntrance.login(activity,loginListener);
    }

    @Keep
    public static void loginAuth(Activity activity, LoginAuthBean loginAuthBean) {
        TwuiEntrance.setLoginInfo(activity,loginAuthBean);
        // Fetched again after login: the account-management config ("accountManagement", the group
        // its readers ask for) may depend on the logged-in account.
        AppInfo.perGetConfig(activity,"accountManagement"); // 获取账户管理配置字段
    }

    @Keep
    public static void logout(final Activity activity, LogoutListener logoutListener) {
        TwuiEntrance.logout(activity,logoutListener);
    }

    @Keep
    public static void startAccountManager(final Activity activity, ManageListener manageListener) {
        TwuiEntrance.startAccountManager(activity,manageListener);
    }

    @Keep
    public static void pay(final Activity activity, PayEntity payEntity, PayCallBack payCallBack) {
        PayManager.pay(activity, payEntity, payCallBack);
    }

    /**
     * Every platform method below calls PlatformManager.getInstance(). Init, start, resume, pause
     * and destroy therefore act on the instance that call returns, and should follow the host
     * activity's lifecycle.
     */
    @Keep
    public static void initPlatform(Activity activity){
        PlatformManager.getInstance().init(activity);
    }

    @Keep
    public static void startPlatform(Activity activity, PlatformEntity entity) {
        // A null entity is ignored without any callback. Otherwise the caller's entity has its pay
        // source set to "efun" before the platform opens.
        if (entity == null){
            return;
        }
        entity.setPayFrom("efun");
        PlatformManager.getInstance().startPlatform(activity, entity);
    }

    @Keep
    public static void destroyPlatform(Activity activity) {
        PlatformManager.getInstance().destroyPlatform(activity);
    }

    @Keep
    public static void resumePlatform(Activity activity) {
        PlatformManager.getInstance().resume(activity);
    }

    @Keep
    public static void pausePlatform(Activity activity){
        PlatformManager.getInstance().pause(activity);
    }

    @Keep
    public static void startPersonPage(Activity activity, OnPageCloseCallBack onPageCloseCallBack) {
        PlatformManager.getInstance().startPersonPage(activity, onPageCloseCallBack);
    }

    @Keep
    public static void customerService(Activity activity, UserRoleBean userRoleBean) {
        // Opens customer service with the given role data; the role is not checked here.
        CustomerServiceActivity.cs(activity,userRoleBean);
    }

    @Keep
    public static void openScan(Activity activity,LoginListener loginListener){
        // Scanning reports its outcome through the same LoginListener type that login uses.
        TwuiEntrance.openScan(activity,loginListener);
    }

    /**
     * 获取渠道版本号
     */
    @Keep
    public static String version() {
        return VERSION;
    }
}
