/*
 * Carries one pay from PayManager to the channel screen: the server's channel list, the role, the
 * product and price details, and the callback through which the screen ends the pay or hands back
 * a chosen native channel. It is a plain holder. PayManager fills every field before posting it,
 * and each callback branch removes it from the bus.
 */
package com.dalvevo.tw.pay.union.bean;

import com.dalvevo.common.feature.bean.UserRoleBean;
import com.dalvevo.common.pay.bean.ChannelMenusResult;
import com.dalvevo.common.pay.contract.PurchaseNextCallback;

import java.util.List;

/**
 * Everything the payment-channel screen needs for one pay; posted sticky on the event bus before
 * PurchaseUnionActivity starts.
 */
public class PurchaseUnionBean {

    /**
     * PayManager posts the bean only when this list is non-null and non-empty.
     */
    private List<ChannelMenusResult.ChannelBean> channelBeanList;
    private UserRoleBean userRoleBean;
    private String productId;
    private String remark;
    private String payMoney;
    private String payCurrency;
    /**
     * Any one of its three methods ends this pay's use of the bean; onNext takes the channel name
     * that PayManager then pays natively.
     */
    private PurchaseNextCallback purchaseNextCallback;

    public List<ChannelMenusResult.ChannelBean> getChannelBeanList() {
        return channelBeanList;
    }

    public void setChannelBeanList(List<ChannelMenusResult.ChannelBean> channelBeanList) {
        this.channelBeanList = channelBeanList;
    }

    public UserRoleBean getUserRoleBean() {
        return userRoleBean;
    }

    public void setUserRoleBean(UserRoleBean userRoleBean) {
        this.userRoleBean = userRoleBean;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getPayCurrency() {
        return payCurrency;
    }

    public void setPayCurrency(String payCurrency) {
        this.payCurrency = payCurrency;
    }

    public PurchaseNextCallback getPurchaseNextCallback() {
        return purchaseNextCallback;
    }

    public void setPurchaseNextCallback(PurchaseNextCallback purchaseNextCallback) {
        this.purchaseNextCallback = purchaseNextCallback;
    }
}
