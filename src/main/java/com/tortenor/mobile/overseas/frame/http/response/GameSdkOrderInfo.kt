/*
 * Holds one payment order: the in-game order id, the extra callback parameters and the server
 * notify address.
 */
package com.tortenor.mobile.overseas.frame.http.response

class GameSdkOrderInfo {
    /**
     * 	游戏内部订单号（瞬时金/返钻订单）
     */
    var orderId: String? = null

    /**
     * 第三方发起支付时需要设置该字段为SDK支付回调的额外参数
     */
    var extParams: String? = null

    /**
     * 第三方发起支付时需要设置该字段为需要服务器进行回调通知的地址
     */
    var payNotifyUrl: String? = null
}
