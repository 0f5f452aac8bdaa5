/*
 * Wraps each Honor login and payment call behind a cached availability check. isAvailable checks
 * HonorManager once through initStatus and stores OPEN or CLOSE in mHonorStatus. Every public
 * method other than init checks that status first. When the SDK is closed, the method reports
 * failure to its callback (or false for consume) and does not call the SDK. Results come back
 * through anonymous HonorCallback implementations that adapt the SDK types and pass them to the
 * caller's HonorContract callback. onActivityResult hands each activity result to both the login
 * API and the pay API.
 */
package com.dalvevo.third;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvevo.third.honor.HonorApi;
import com.dalvevo.third.honor.HonorCallback;
import com.dalvevo.third.honor.HonorManager;
import com.dalvevo.third.honor.HonorPayApi;
import com.dalvevo.third.honor.HonorProductInfo;
import com.dalvevo.third.honor.HonorPurchase;
import com.dalvevo.third.honor.HonorUser;
import com.dalvevo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Static facade over the Honor login and payment SDK. It copies SDK result objects into
 * com.dalvevo.third.bean types so callers never touch SDK classes.
 */
public class HonorProxy {

    private final static String TAG = HonorProxy.class.getSimpleName();
    private static final String SDK_INVALID_MSG = "Honor SDK is not available";
    /**
     * Tri-state cache: NULL until initStatus runs with a non-null context, then OPEN or CLOSE for
     * the rest of the process.
     */
    private static Status mHonorStatus = Status.NULL;

    /**
     * 初始化并校验SDK是否可用
     *
     * @param context 安卓上下文参数
     * @return SDK是否可用（包含：初始化、类存在以及版本兼容）
     */
    public static boolean isAvailable(Context context) {
        LogUtil.i(TAG, "isAvailable: Called!");
        if (context == null) {
            LogUtil.w(TAG, "isAvailable: context is null");
            return false;
        }
        // The check runs only while the status is NULL, so HonorManager.isAvailable is queried at
        // most once unless it throws before setting a value.
        if (Status.NULL.equals(mHonorStatus)) {
            initStatus(context);
        }
        if (Status.OPEN.equals(mHonorStatus)) {
            return true;
        } else {
            return false;
        }
    }

    private static void initStatus(Context context) {
        LogUtil.i(TAG, "init: Called");
        if (context == null) {
            LogUtil.w(TAG, "init: context is null");
            return;
        }
        // A missing SDK class shows up as NoClassDefFoundError, which is an Error rather than an
        // Exception, so it needs its own catch.
        try {
            LogUtil.i(TAG, "init: " + HonorManager.getVersion());
            if (HonorManager.isAvailable(context)) {
                mHonorStatus = Status.OPEN;
            } else {
                mHonorStatus = Status.CLOSE;
            }
        } catch (NoClassDefFoundError error) {
            LogUtil.e(TAG, "init: NoClassDefFoundError " + error.getMessage());
        } catch (Exception e) {
            LogUtil.e(TAG, "init: Exception", e);
        } finally {
            // If the check threw, the status becomes CLOSE, so later calls do not check again and
            // all report unavailable.
            if (Status.NULL.equals(mHonorStatus)) {
                mHonorStatus = Status.CLOSE;
            }
        }
        LogUtil.d(TAG, "mHonorStatus: " + mHonorStatus);
    }

    /**
     * 初始化荣耀平台SDK
     *
     * @param application 安卓应用上下文
     */
    public static void init(Application application) {
        LogUtil.i(TAG, "init: Called");
        // init only triggers the availability check; the shown code does no other SDK setup.
        if (!isAvailable(application)) {
            LogUtil.w(TAG, "init: " + SDK_INVALID_MSG);
            return;
        }
    }

    /**
     * 登录
     *
     * @param activity Activity
     * @param callback LoginCallback
     */
    public static void login(Activity activity, final HonorContract.LoginCallback callback) {
        LogUtil.i(TAG, "login: Called");
        // When the SDK is unavailable, the failure reaches the callback right away, on the calling
        // thread, before any SDK call.
        if (!isAvailable(activity)) {
            LogUtil.w(TAG, "login: " + SDK_INVALID_MSG);
            if (callback != null) {
                callback.onFailure(SDK_INVALID_MSG);
            }
            return;
        }
        HonorApi.login(activity, new HonorCallback.LoginCallback() {
            @Override
            public void onSuccess(HonorUser user) {
                LogUtil.i(TAG, "login onSuccess: " + user.getUnionId());
                if (callback != null) {
                    // The bean is built only when a callback exists. It copies four fields
                    // (openId, unionId, idToken, email) from the SDK user.
                    com.dalvevo.third.bean.HonorUser bu = new com.dalvevo.third.bean.HonorUser();
                    bu.setOpenId(user.getOpenId());
                    bu.setUnionId(user.getUnionId());
                    bu.setIdToken(user.getIdToken());
                    bu.setEmail(user.getEmail());
                    callback.onSuccess(bu);
                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.w(TAG, "onFailure: " + msg);
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * 静默登录
     *
     * @param activity Activity
     * @param callback LoginCallback
     */
    public static void silentLogin(Activity activity, final HonorContract.LoginCallback callback) {
        LogUtil.i(TAG, "silentLogin: Called");
        if (!isAvailable(activity)) {
            LogUtil.w(TAG, "silentLogin: " + SDK_INVALID_MSG);
            if (callback != null) {
                callback.onFailure(SDK_INVALID_MSG);
            }
            return;
        }
        // Same checks and result conversion as login; the only difference is that it calls
        // HonorApi.silentLogin.
        HonorApi.silentLogin(activity, new HonorCallback.LoginCallback() {
            @Override
            public void onSuccess(HonorUser user) {
                LogUtil.i(TAG, "login onSuccess: " + user.getUnionId());
                if (callback != null) {
                    com.dalvevo.third.bean.HonorUser bu = new com.dalvevo.third.bean.HonorUser();
                    bu.setOpenId(user.getOpenId());
                    bu.setUnionId(user.getUnionId());
                    bu.setIdToken(user.getIdToken());
                    bu.setEmail(user.getEmail());
                    callback.onSuccess(bu);
                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.w(TAG, "onFailure: " + msg);
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * 退出登录
     *
     * @param activity Activity
     */
    public static void logout(Activity activity) {
        LogUtil.i(TAG, "logout: Called");
        // There is no callback, so an unavailable SDK is seen only in the log.
        if (!isAvailable(activity)) {
            LogUtil.w(TAG, "login: " + SDK_INVALID_MSG);
            return;
        }
        HonorApi.logout(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult: Called");
        if (!isAvailable(activity)) {
            LogUtil.w(TAG, "onActivityResult: " + SDK_INVALID_MSG);
            return;
        }
        // Each result goes to the login API first and then to the pay API, whatever its request
        // code.
        HonorApi.onActivityResult(activity, requestCode, resultCode, data);
        HonorPayApi.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void obtainOwnedPurchases(Activity activity, final HonorContract.PurchaseCallback callback) {
        LogUtil.i(TAG, "obtainOwnedPurchases: Called");
        if (!isAvailable(activity)) {
            LogUtil.w(TAG, "obtainOwnedPurchases: " + SDK_INVALID_MSG);
            if (callback != null) {
                callback.onFailure(SDK_INVALID_MSG);
            }
            return;
        }
        HonorPayApi.obtainOwnedPurchases(activity, new HonorCallback.PurchaseCallback() {
            @Override
            public void onSuccess(List<HonorPurchase> purchases) {
                LogUtil.i(TAG, "obtainOwnedPurchases onSuccess");
                if (callback != null) {
                    List<com.dalvevo.third.bean.HonorPurchase> resultList = new ArrayList<>();
                    // A null or empty SDK list gives the callback an empty list, never null. For
                    // example, two SDK purchases become two beans in the same order, each with
                    // purchase, sign, signAlg, developerPayload and token copied over.
                    if (purchases != null && purchases.size() > 0) {
                        for (HonorPurchase pr : purchases) {
                            com.dalvevo.third.bean.HonorPurchase res = new com.dalvevo.third.bean.HonorPurchase();
                            res.setPurchase(pr.getPurchase());
                            res.setSign(pr.getSign());
                            res.setSignAlg(pr.getSignAlg());
                            res.setDeveloperPayload(pr.getDeveloperPayload());
                            res.setToken(pr.getToken());
                            resultList.add(res);
                        }
                    }
                    callback.onSuccess(resultList);
                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.w(TAG, "obtainOwnedPurchases onFailure: " + msg);
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * 充值功能
     *
     * @param activity  Activity
     * @param productId 荣耀平台商品id
     * @param payload   Developer payload
     * @param callback  PurchaseCallback
     */
    public static void pay(Activity activity, String productId, String payload, final HonorContract.PurchaseCallback callback) {
        LogUtil.i(TAG, "pay: Called");
        if (!isAvailable(activity)) {
            LogUtil.w(TAG, "pay: " + SDK_INVALID_MSG);
            if (callback != null) {
                callback.onFailure(SDK_INVALID_MSG);
            }
            return;
        }
        // Both productId and payload must be non-null and non-empty. This check comes after
        // availability, so a closed SDK reports SDK_INVALID_MSG even when the parameters are
        // empty.
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(payload)) {
            LogUtil.w(TAG, "pay: key param is empty");
            if (callback != null) {
                callback.onFailure("key param is empty");
            }
            return;
        }
        HonorPayApi.pay(activity, productId, payload, new HonorCallback.PurchaseCallback() {
            @Override
            public void onSuccess(List<HonorPurchase> purchases) {
                LogUtil.i(TAG, "pay onSuccess");
                if (callback != null) {
                    List<com.dalvevo.third.bean.HonorPurchase> resultList = new ArrayList<>();
                    // The conversion matches obtainOwnedPurchases: null or empty input gives an
                    // empty list, and each purchase keeps its five fields.
                    if (purchases != null && purchases.size() > 0) {
                        for (HonorPurchase pr : purchases) {
                            com.dalvevo.third.bean.HonorPurchase res = new com.dalvevo.third.bean.HonorPurchase();
                            res.setPurchase(pr.getPurchase());
                            res.setSign(pr.getSign());
                            res.setSignAlg(pr.getSignAlg());
                            res.setDeveloperPayload(pr.getDeveloperPayload());
                            res.setToken(pr.getToken());
                            resultList.add(res);
                        }
                    }
                    callback.onSuccess(resultList);
                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.w(TAG, "pay onFailure: " + msg);
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * 消耗一个消耗型商品
     *
     * @param activity Activity
     * @param token    Payment Token
     * @param callback ConsumeCallback
     */
    public static void consume(Activity activity, String token, final HonorContract.ConsumeCallback callback) {
        LogUtil.i(TAG, "consume: Called");
        if (!isAvailable(activity)) {
            LogUtil.w(TAG, "consume: " + SDK_INVALID_MSG);
            if (callback != null) {
                // Consume failures reach the callback only as false, with no message. The caller
                // cannot tell an unavailable SDK from an empty token or from an SDK-side failure.
                callback.onResult(false);
            }
            return;
        }
        if (TextUtils.isEmpty(token)) {
            LogUtil.w(TAG, "consume: token is empty!");
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        HonorPayApi.consume(activity, token, new HonorCallback.ConsumeCallback() {
            @Override
            public void onResult(boolean result) {
                LogUtil.i(TAG, "consume onResult: " + result);
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    public static void querySkuDetails(Activity activity, List<String> list, final HonorContract.SkuCallback callback) {
        LogUtil.i(TAG, "querySkuDetails: Called");
        if (!isAvailable(activity)) {
            LogUtil.w(TAG, "querySkuDetails: " + SDK_INVALID_MSG);
            if (callback != null) {
                callback.onFailure(SDK_INVALID_MSG);
            }
            return;
        }
        // Only a null list is rejected; an empty list is still passed to the SDK.
        if (list == null) {
            LogUtil.w(TAG, "querySkuDetails: list is null!");
            if (callback != null) {
                callback.onFailure("querySkuDetails: list is null!");
            }
            return;
        }
        HonorPayApi.querySkuDetails(activity, list, new HonorCallback.SkuCallback() {
            @Override
            public void onResult(List<HonorProductInfo> productInfos) {
                if (callback != null) {
                    List<com.dalvevo.third.bean.HonorProductInfo> resultList = new ArrayList<>();
                    // Each product info becomes one bean with ten fields copied, including the
                    // micro price and the original micro and local prices.
                    for (HonorProductInfo info : productInfos) {
                        com.dalvevo.third.bean.HonorProductInfo pi = new com.dalvevo.third.bean.HonorProductInfo();
                        pi.setCurrency(info.getCurrency());
                        pi.setProductId(info.getProductId());
                        pi.setMicrosPrice(info.getMicrosPrice());
                        pi.setPrice(info.getPrice());
                        pi.setProductDesc(info.getProductDesc());
                        pi.setProductName(info.getProductName());
                        pi.setStatus(info.getStatus());
                        pi.setPriceType(info.getPriceType());
                        pi.setOriginalMicroPrice(info.getOriginalMicroPrice());
                        pi.setOriginalLocalPrice(info.getOriginalLocalPrice());
                        resultList.add(pi);
                    }
                    callback.onResult(resultList);
                }
            }

            @Override
            public void onFailure(String msg) {
                // The SDK failure message is passed on unchanged and without logging, unlike the
                // other payment callbacks.
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }
}
