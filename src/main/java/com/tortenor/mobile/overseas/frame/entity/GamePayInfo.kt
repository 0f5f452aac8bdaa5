package com.tortenor.mobile.overseas.frame.entity

/**
 * 游戏传入的支付信息
 */
class GamePayInfo {
    var gameRoleInfo: GameRoleInfo? = null  //角色信息
    /**
     * amount starts at 0 but originAmount starts at null, so an unset amount looks the same as a
     * zero amount.
     */
    var amount: Int? = 0                    //支付金额
    var goodsId: String? = null             //商品id
    var goodsName: String? = null           //商品名称
    var goodsDesc: String? = null           //商品描述
    var gameOrderId: String? = null         //游戏订单号
    var timestamp: String? = null           //时间戳
    var notifyUrl: String? = null           //游戏自己提供的通知地址
    var passBackParam: String? = null       //回传参数
    var extraParams: String? = null         //透传参数
    var sign: String? = null                //签名
    var productId: String? = null           //商家商品id
    var currency: String? = null            //币种
    var originAmount: Int? = null           //原始金额
    var originCurrency: String? = null      //原始币种
}
