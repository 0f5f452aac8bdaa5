/*
 * Pairs each payment outcome with a numeric code and a message: success is 200, and each failure
 * or cancellation has its own code from 901 to 907.
 */
package com.tortenor.mobile.overseas.commonsdk.enum_

/**
 * 支付结果的枚举类
 */
enum class PayResultEnum(val code: Int, val msg: String) {
    /**
     * 支付的各种状态枚举
     */
    PAY_SUCCESS(200, "支付完成"),
    PAY_CANCEL(901, "支付取消"),
    CHANNEL_ORDER_ERROR(902, "支付信息错误，调起支付失败"),
    PAY_ERROR(903, "支付错误"),
    GAMESDK_ORDER_CANCEL(904, "订单取消"),
    PAY_CHANNEL_ERROR(905, "支付渠道获取失败"),
    PAY_WECHAT_NOT_INSTALLED(906, "未安装微信"),
    PAY_QQ_NOT_INSTALLED(907, "未安装QQ")
}
