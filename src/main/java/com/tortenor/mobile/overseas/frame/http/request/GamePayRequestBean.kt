/*
 * Holds the order, role, goods, currency, token and sign fields of a payment request. It also
 * carries the device and package info inherited from ApiRequestBean.
 */
package com.tortenor.mobile.overseas.frame.http.request

/**
 * 支付传的bean类
 */
class GamePayRequestBean : ApiRequestBean() {
    var userId: String? = null              //用户id
    var roleId: String? = null              //角色id
    var roleName: String? = null            //角色名称
    /**
     * The numeric role, amount and currency-count fields default to 0 rather than null.
     */
    var currentLevel: Int? = 0              //角色等级
    var roleVipLvl: Int? = 0              //角色vip等级
    var serverId: String? = null            //区服id
    var serverName: String? = null          //区服名称
    var amount: Int? = 0                   //支付金额
    var goodsId: String? = null             //商品id
    var goodsName: String? = null           //	商品名称
    var goodsDesc: String? = null           //商品描述
    var gameOrderId: String? = null         //游戏订单号
    var passBackParam: String? = null       //回传参数
    var extraParams: String? = null         //透传参数
    var notifyUrl: String? = null           //游戏自己提供的通知地址
    var timestamp: String? = null           //时间戳

    // 商家商品id
    var productId: String? = null

    var roleEstablishTime:Long? = 0       // 角色创建时间
    var roleType:String? = ""               // 角色类型
    var giveCurrencyNum:Int? = 0            // 赠送货币数量
    var paidCurrencyNum:Int? = 0            // 充值货币数量
    var currencyNum:Int? = 0                // 当前拥有货币数量

    /**
     * originAmount and the three string fields after it start as null, unlike the zero defaults
     * above.
     */
    var originAmount: Int? = null
    var originCurrency: String? = null
    var currency: String? = null
    var token: String? = null

    var sign: String? = null
    /**
     * Prints only some fields. extraParams, roleEstablishTime, roleType, the three currency
     * counts, originAmount, originCurrency, currency, token and the inherited fields are left out.
     */
    override fun toString(): String {
        return "GamePayRequestBean(userId=$userId, roleId=$roleId, roleName=$roleName, currentLevel=$currentLevel, roleVipLvl=$roleVipLvl, serverId=$serverId, serverName=$serverName, amount=$amount, goodsId=$goodsId, goodsName=$goodsName, goodsDesc=$goodsDesc, gameOrderId=$gameOrderId, passBackParam=$passBackParam, notifyUrl=$notifyUrl, timestamp=$timestamp, sign=$sign, productId=$productId)"
    }


}
