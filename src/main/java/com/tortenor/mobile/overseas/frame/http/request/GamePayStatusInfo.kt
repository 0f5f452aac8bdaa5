/*
 * Request parameters that tie one game order id to a status code for a user and token, on top of
 * ApiRequestBean.
 */
package com.tortenor.mobile.overseas.frame.http.request

/**
 * 支付状态上报请求参数，status取PayStatusEnum的type
 */
class GamePayStatusInfo : ApiRequestBean() {
    var userId: String? = null
    var orderId: String? = null     //游戏订单号
    var token: String? = null
    var status: Int? = null
}
