/*
 * Wraps the Xiaomi billing SDK behind static methods. They check availability, forward calls to
 * XiaomiApi, and convert between the SDK's Sku and Pur objects and this package's XiaomiSkuDetails
 * and XiaomiPurchase beans. Every operation other than init first goes through isAvailable, which
 * lazily runs init and caches the outcome in the shared mXiaomiStatus field. Query and billing
 * results are copied field by field into new bean lists before they reach the caller's
 * XiaomiContract callback. consume copies a bean back into a Pur before handing it to the SDK.
 */
package com.dalvevo.third;

import android.app.Activity;
import android.content.Context;

import com.dalvevo.third.bean.XiaomiPurchase;
import com.dalvevo.third.bean.XiaomiSkuDetails;
import com.dalvevo.third.xiaomi.Pur;
import com.dalvevo.third.xiaomi.Sku;
import com.dalvevo.third.xiaomi.XiaomiApi;
import com.dalvevo.third.xiaomi.XiaomiCallback;
import com.dalvevo.third.xiaomi.XiaomiManager;
import com.dalvevo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class XiaomiProxy {
    private static final String TAG = XiaomiProxy.class.getSimpleName();
    private static final String SDK_INVALID_MSG = "Xiaomi SDK is not available";

    /**
     * Cached SDK state shared by all methods: NULL until init runs with a non-null context, then
     * OPEN or CLOSE. Because isAvailable calls init only while the state is NULL, the first probe
     * result is kept unless init is called again directly.
     */
    private static Status mXiaomiStatus = Status.NULL;

    /**
     * 小米支付：查询商品详情列表
     *
     * @param context      context
     * @param skuIds      支持一次性查询多件商品的详情
     * @param skuListener 查询商品结果回调监听
     */
    public static void querySkuDetails(Context context, List<String> skuIds, final XiaomiContract.SkuCallback skuListener) {
        LogUtil.i(TAG, "querySkuDetails: Called!");

        // The availability check runs before the listener null check. An unavailable SDK is
        // therefore reported through fail when a listener exists, and only logged when it does
        // not.
        if (!isAvailable(context)) {
            LogUtil.w(TAG, "querySkuDetails: " + SDK_INVALID_MSG);
            if (skuListener != null) {
                skuListener.fail(SDK_INVALID_MSG);
            }
            return;
        }

        // Needed because the anonymous callback below calls skuListener without checking it for
        // null.
        if (skuListener == null) {
            LogUtil.w(TAG, "querySkuDetails: skuListener is null");
            return;
        }

        // 小米
        XiaomiApi.querySkuDetails(context, skuIds, new XiaomiCallback.SkuListener() {
            @Override
            public void result(List<Sku> skus) {
                // A null or empty SDK list yields an empty list, so the listener never receives
                // null. Each Sku is copied into a new XiaomiSkuDetails with the same field values.
                ArrayList<XiaomiSkuDetails> xiaomiSkuDetailsList = new ArrayList<>();
                if (skus != null && !skus.isEmpty()) {
                    for (Sku sku : skus) {
                        // 转换
                        XiaomiSkuDetails xiaomiSkuDetails = new XiaomiSkuDetails();
                        xiaomiSkuDetails.setSku(sku.getSku());
                        xiaomiSkuDetails.setDescription(sku.getDescription());
                        xiaomiSkuDetails.setIconUrl(sku.getIconUrl());
                        xiaomiSkuDetails.setPrice(sku.getPrice());
                        xiaomiSkuDetails.setOriginalPrice(sku.getOriginalPrice());
                        xiaomiSkuDetails.setOriginalPriceAmountMicros(sku.getOriginalPriceAmountMicros());
                        xiaomiSkuDetails.setType(sku.getType());
                        xiaomiSkuDetails.setTitle(sku.getTitle());
                        xiaomiSkuDetails.setPriceCurrencyCode(sku.getPriceCurrencyCode());
                        xiaomiSkuDetails.setPriceAmountMicros(sku.getPriceAmountMicros());
                        xiaomiSkuDetails.setPriceRegion(sku.getPriceRegion());

                        xiaomiSkuDetailsList.add(xiaomiSkuDetails);
                    }
                }

                skuListener.result(xiaomiSkuDetailsList);
            }

            @Override
            public void fail(String msg) {
                LogUtil.i(TAG, "fail: " + msg);
                skuListener.fail(msg);
            }
        });
    }

    /**
     * 判断小米SDK是否可用
     */
    public static boolean isAvailable(Context context) {
        LogUtil.i(TAG, "isAvailable: Called!");

        // A null context returns false without touching mXiaomiStatus. The status stays NULL, so a
        // later call with a real context still runs init.
        if (context == null) {
            LogUtil.w(TAG, "isAvailable: context is null");
            return false;
        }

        // Lazy initialisation: init runs only while no status is cached. After that, the cached
        // OPEN or CLOSE value decides the result directly.
        if (Status.NULL.equals(mXiaomiStatus)) {
            init(context);
        }

        // 是否可用
        return Status.OPEN.equals(mXiaomiStatus);
    }

    /**
     * Probes the SDK and sets mXiaomiStatus to OPEN or CLOSE. Calling it directly probes again
     * even when a status is already cached.
     */
    public static void init(Context context) {
        LogUtil.i(TAG, "init");
        if (context == null) {
            LogUtil.w(TAG, "init: context is null");
            return;
        }

        // NoClassDefFoundError, which the JVM throws when a class present at compile time is
        // missing at runtime, is caught below. A build without the Xiaomi SDK classes therefore
        // ends up CLOSE instead of crashing.
        try {
            LogUtil.d(TAG, "version: " + XiaomiManager.getVersion());

            if (XiaomiManager.isAvailable(context)) {
                mXiaomiStatus = Status.OPEN;
            } else {
                mXiaomiStatus = Status.CLOSE;
            }

        } catch (NoClassDefFoundError e) {
            LogUtil.e(TAG, "init: NoClassDefFoundError " + e.getMessage());
        } catch (Exception e) {
            LogUtil.e(TAG, "init: Exception", e);
        } finally {
            // After any exception, the status is forced to CLOSE only if it is still NULL. A
            // status set by an earlier init call is kept, so a failing re-probe leaves a previous
            // OPEN in place.
            if (Status.NULL.equals(mXiaomiStatus)) {
                mXiaomiStatus = Status.CLOSE;
            }
        }

        LogUtil.d(TAG, "mXiaomiStatus: " + mXiaomiStatus);
    }

    /**
     * 小米支付：获取已购商品列表
     *
     * @param context         context
     * @param historyListener 结果回调监听
     */
    public static void queryPurchases(final Context context, final XiaomiContract.PurchaseCallback historyListener) {
        LogUtil.i(TAG, "queryPurchases: Called!");

        // Same guard order as querySkuDetails. Failures here carry the fixed code "e3" alongside
        // the message, matching the two-argument PurchaseCallback.fail.
        if (!isAvailable(context)) {
            LogUtil.w(TAG, "queryPurchases: " + SDK_INVALID_MSG);
            if (historyListener != null) {
                historyListener.fail("e3", SDK_INVALID_MSG);
            }
            return;
        }

        if (historyListener == null) {
            LogUtil.w(TAG, "queryPurchases: historyListener is null");
            return;
        }

        // 小米
        XiaomiApi.queryPurchases(context, new XiaomiCallback.PurListener() {
            @Override
            public void result(List<Pur> purs) {
                ArrayList<XiaomiPurchase> xiaomiPurchases = new ArrayList<>();
                // Each Pur is copied into a new XiaomiPurchase. A null or empty list produces an
                // empty result list rather than null.
                if (purs != null && !purs.isEmpty()) {
                    for (Pur pur : purs) {
                        // 转换
                        XiaomiPurchase xiaomiPurchase = new XiaomiPurchase();
                        xiaomiPurchase.setAcknowledged(pur.isAcknowledged());
                        xiaomiPurchase.setObfuscatedProfileId(pur.getObfuscatedProfileId());
                        xiaomiPurchase.setPurchaseState(pur.getPurchaseState());
                        xiaomiPurchase.setPurchaseTime(pur.getPurchaseTime());
                        xiaomiPurchase.setPurchaseToken(pur.getPurchaseToken());
                        xiaomiPurchase.setOrderId(pur.getOrderId());
                        xiaomiPurchase.setQuantity(pur.getQuantity());
                        xiaomiPurchase.setSignature(pur.getSignature());
                        xiaomiPurchase.setPackageName(pur.getPackageName());
                        xiaomiPurchase.setSkus(pur.getSkus());
                        xiaomiPurchase.setObfuscatedAccountId(pur.getObfuscatedAccountId());

                        xiaomiPurchases.add(xiaomiPurchase);
                    }
                }

                historyListener.result(xiaomiPurchases);
            }

            @Override
            public void fail(String payFailCode, String msg) {
                LogUtil.i(TAG, "fail: " + msg);
                // The SDK's own failure code is forwarded. Callers therefore see either "e3" from
                // the guard above or whatever code XiaomiApi reports.
                historyListener.fail(payFailCode, msg);
            }
        });
    }

    /**
     * 小米支付：调起支付
     *
     * @param activity    活动
     * @param sku         商品ID
     * @param type        商品类型
     * @param outTradeNo  商户外部交易号
     * @param purListener 支付结果回调监听
     */
    public static void launchBilling(Activity activity, final String sku, final String type, final String outTradeNo, final XiaomiContract.PurchaseCallback purListener) {
        LogUtil.i(TAG, "launchBilling: Called!");

        // isAvailable accepts the Activity as its Context. A missing SDK is reported with the same
        // "e3" code as queryPurchases.
        if (!isAvailable(activity)) {
            LogUtil.w(TAG, "launchBilling: " + SDK_INVALID_MSG);
            if (purListener != null) {
                purListener.fail("e3", SDK_INVALID_MSG);
            }
            return;
        }

        if (purListener == null) {
            LogUtil.w(TAG, "launchBilling: purListener is null");
            return;
        }

        // 小米
        XiaomiApi.launchBilling(activity, sku, type, outTradeNo, new XiaomiCallback.PurListener() {
            @Override
            public void result(List<Pur> purs) {
                // Billing results are converted exactly as in queryPurchases, so both paths hand
                // PurchaseCallback the same bean shape.
                ArrayList<XiaomiPurchase> xiaomiPurchases = new ArrayList<>();
                if (purs != null && !purs.isEmpty()) {
                    for (Pur pur : purs) {
                        // 转换
                        XiaomiPurchase xiaomiPurchase = new XiaomiPurchase();
                        xiaomiPurchase.setAcknowledged(pur.isAcknowledged());
                        xiaomiPurchase.setObfuscatedProfileId(pur.getObfuscatedProfileId());
                        xiaomiPurchase.setPurchaseState(pur.getPurchaseState());
                        xiaomiPurchase.setPurchaseTime(pur.getPurchaseTime());
                        xiaomiPurchase.setPurchaseToken(pur.getPurchaseToken());
                        xiaomiPurchase.setOrderId(pur.getOrderId());
                        xiaomiPurchase.setQuantity(pur.getQuantity());
                        xiaomiPurchase.setSignature(pur.getSignature());
                        xiaomiPurchase.setPackageName(pur.getPackageName());
                        xiaomiPurchase.setSkus(pur.getSkus());
                        xiaomiPurchase.setObfuscatedAccountId(pur.getObfuscatedAccountId());

                        xiaomiPurchases.add(xiaomiPurchase);
                    }
                }

                purListener.result(xiaomiPurchases);
            }

            @Override
            public void fail(String payFailCode, String msg) {
                LogUtil.i(TAG, "fail: " + msg);
                purListener.fail(payFailCode, msg);
            }
        });
    }

    /**
     * 小米支付：消耗补单
     *
     * @param context  context
     * @param purchase 商品对象
     * @param callback 消耗结果回调
     */
    public static void consume(Context context, XiaomiPurchase purchase, final XiaomiContract.ConsumeCallback callback) {
        LogUtil.i(TAG, "consume: Called!");

        // Unlike the query methods, neither this guard nor the null purchase check below invokes
        // callback, so the caller gets no result in those cases.
        if (!isAvailable(context)) {
            LogUtil.w(TAG, "consume: " + SDK_INVALID_MSG);
            return;
        }

        if (purchase == null) {
            LogUtil.w(TAG, "consume: purchase is null");
            return;
        }

        // 转换
        Pur pur = new Pur();
        // Reverse of the conversion used in queryPurchases: every XiaomiPurchase field is copied
        // onto a fresh Pur, because XiaomiApi.consume takes the SDK type.
        pur.setAcknowledged(purchase.isAcknowledged());
        pur.setObfuscatedProfileId(purchase.getObfuscatedProfileId());
        pur.setPurchaseState(purchase.getPurchaseState());
        pur.setPurchaseTime(purchase.getPurchaseTime());
        pur.setPurchaseToken(purchase.getPurchaseToken());
        pur.setOrderId(purchase.getOrderId());
        pur.setQuantity(purchase.getQuantity());
        pur.setSignature(purchase.getSignature());
        pur.setPackageName(purchase.getPackageName());
        pur.setSkus(purchase.getSkus());
        pur.setObfuscatedAccountId(purchase.getObfuscatedAccountId());

        // 消耗
        XiaomiApi.consume(context, pur, new XiaomiCallback.ConsumeListener() {
            @Override
            public void result(String msg) {
                // callback may be null here. The consume still runs, and its result message is
                // then dropped.
                if (callback != null) {
                    callback.result(msg);
                }
            }
        });
    }

    /**
     * 小米支付：关闭连接
     *
     * @param context context
     */
    public static void endConnection(Context context) {
        LogUtil.i(TAG, "endConnection: Called!");

        // Availability is checked even for closing. If the SDK is unavailable, no close call
        // reaches XiaomiApi, and on first use this check can itself trigger init.
        if (!isAvailable(context)) {
            LogUtil.w(TAG, "endConnection: " + SDK_INVALID_MSG);
            return;
        }

        // 关闭连接
        XiaomiApi.endConnection();
    }

}
