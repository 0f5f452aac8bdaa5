package com.dalvevo.tw.pay;

import android.app.Activity;
import android.content.Intent;

import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.common.pay.PurchaseHelper;
import com.dalvevo.common.pay.bean.ChannelMenusResult;
import com.dalvevo.common.pay.bean.PayEntity;
import com.dalvevo.common.pay.contract.PayCallBack;
import com.dalvevo.common.pay.contract.PurchaseNextCallback;
import com.dalvevo.third.billing.BillingApi;
import com.dalvevo.third.billing.BillingCallback;
import com.dalvevo.third.billing.Pur;
import com.dalvevo.tw.pay.union.PurchaseUnionActivity;
import com.dalvevo.tw.pay.union.bean.PurchaseUnionBean;
import com.dalvevo.util.EventBusUtil;
import com.dalvevo.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Pays of the channel: the player picks a payment channel on PurchaseUnionActivity; a web channel
 * pays on the web page, a native one (Google Play) through {@link BillingApi}.
 */
public class PayManager {

    private static final String TAG = PayManager.class.getSimpleName();
    /** The native channel paid through Google Play billing. */
    public static final String CHANNEL_GOOGLE = "google";

    /**
     * Consumes the Play purchases left from an earlier pay that ended before its purchase was
     * consumed (the store matches them to the player by the ids given at launch), so the products
     * can be bought again.
     */
    public static void init(final Activity activity) {
        LogUtil.i(TAG, "init: Called!");
        BillingApi.queryPurchases(activity, new BillingCallback.PurListener() {
            @Override
            public void result(List<Pur> purList) {
                for (Pur pur : purList) {
                    BillingApi.consume(activity, pur, null);
                }
            }

            @Override
            public void fail(String code, String msg) {
                LogUtil.w(TAG, "init: queryPurchases " + code + " " + msg);
            }
        });
    }

    public static void pay(final Activity activity, final PayEntity payEntity, final PayCallBack payCallBack) {
        LogUtil.i(TAG, "pay: Called!");
        if (activity == null || payCallBack == null) {
            LogUtil.e(TAG, "pay: activity or payCallBack is null");
            return;
        }
        if (payEntity == null) {
            payCallBack.onPayFailure("payEntity is null");
            return;
        }
        final UserRoleBean userRoleBean = new UserRoleBean(payEntity.getUserId(), payEntity.getLoginSign(),
                payEntity.getLoginTime(), payEntity.getServerCode(), payEntity.getRoleId(),
                payEntity.getRoleName(), payEntity.getRoleLevel());
        PurchaseHelper.getChannelMenus(activity, userRoleBean, payEntity, new PurchaseHelper.ChannelMenusCallback() {
            @Override
            public void onSuccess(ChannelMenusResult result) {
                if (!"e1000".equals(result.getCode()) || result.getData() == null || result.getData().isEmpty()) {
                    payCallBack.onPayFailure(result.getMessage());
                    return;
                }
                PurchaseUnionBean bean = new PurchaseUnionBean();
                bean.setChannelBeanList(result.getData());
                bean.setUserRoleBean(userRoleBean);
                bean.setProductId(payEntity.getProductId());
                bean.setRemark(payEntity.getRemark());
                bean.setPayMoney(payEntity.getPayMoney());
                bean.setPayCurrency(payEntity.getPayCurrency());
                bean.setPurchaseNextCallback(new PurchaseNextCallback() {
                    @Override
                    public void onSuccess() {
                        EventBus.getDefault().removeStickyEvent(PurchaseUnionBean.class);
                        payCallBack.onPaySuccess();
                    }

                    @Override
                    public void onFail() {
                        EventBus.getDefault().removeStickyEvent(PurchaseUnionBean.class);
                        payCallBack.onPayFailure("pay not completed");
                    }

                    @Override
                    public void onNext(String channel) {
                        EventBus.getDefault().removeStickyEvent(PurchaseUnionBean.class);
                        nativePay(activity, channel, payEntity, payCallBack);
                    }
                });
                EventBusUtil.postSticky(bean);
                activity.startActivity(new Intent(activity, PurchaseUnionActivity.class));
            }

            @Override
            public void onFailed(String message) {
                payCallBack.onPayFailure(message);
            }
        });
    }

    private static void nativePay(final Activity activity, String channel, PayEntity payEntity, final PayCallBack payCallBack) {
        if (!CHANNEL_GOOGLE.equalsIgnoreCase(channel)) {
            payCallBack.onPayFailure("unsupported channel: " + channel);
            return;
        }
        BillingApi.launchBilling(activity, payEntity.getProductId(), payEntity.getUserId(), payEntity.getRoleId(),
                new BillingCallback.PurListener() {
                    @Override
                    public void result(List<Pur> purList) {
                        Pur purchased = null;
                        for (Pur pur : purList) {
                            if (pur.getPurchaseState() == 1) {
                                purchased = pur;
                                BillingApi.consume(activity, pur, null);
                            }
                        }
                        if (purchased != null) {
                            payCallBack.onPaySuccess();
                        } else {
                            payCallBack.onPayFailure("purchase pending");
                        }
                    }

                    @Override
                    public void fail(String code, String msg) {
                        payCallBack.onPayFailure(code + ": " + msg);
                    }
                });
    }
}
