// Stand-in for the channel SDK (com.efun), a thin adapter onto com.dalvevo.tw.TwEntrance (DESIGN.md §4):
// a pay request.
package com.efun.sdk.entrance.entity;

import com.efun.core.callback.EfunPayCallBack;
import com.efun.sdk.entrance.constant.EfunPayType;

public class EfunPayEntity {
    private final EfunPayType payType;
    private final String userId;
    private final String serverId;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String sign;
    private final String productId;
    private final String remark;
    private final String amount;
    private final String currency;
    private final String goodsName;
    private final String description;
    private final EfunPayCallBack callBack;

    public EfunPayEntity(EfunPayType payType, String userId, String serverId, String roleId, String roleName,
                         String roleLevel, String sign, String productId, String remark, String amount,
                         String currency, String goodsName, String description, EfunPayCallBack callBack) {
        this.payType = payType;
        this.userId = userId;
        this.serverId = serverId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.sign = sign;
        this.productId = productId;
        this.remark = remark;
        this.amount = amount;
        this.currency = currency;
        this.goodsName = goodsName;
        this.description = description;
        this.callBack = callBack;
    }

    public EfunPayType getPayType() { return payType; }

    public String getUserId() { return userId; }

    public String getServerId() { return serverId; }

    public String getRoleId() { return roleId; }

    public String getRoleName() { return roleName; }

    public String getRoleLevel() { return roleLevel; }

    public String getSign() { return sign; }

    public String getProductId() { return productId; }

    public String getRemark() { return remark; }

    /** The amount in cents, as text. */
    public String getAmount() { return amount; }

    public String getCurrency() { return currency; }

    public String getGoodsName() { return goodsName; }

    public String getDescription() { return description; }

    public EfunPayCallBack getCallBack() { return callBack; }
}
