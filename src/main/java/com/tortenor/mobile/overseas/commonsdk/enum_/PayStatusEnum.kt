package com.tortenor.mobile.overseas.commonsdk.enum_

/**
 * 支付状态返回
 *
 */
enum class PayStatusEnum constructor(val type: Int) {
    /**
     * 支付成功
     */
    SUCCESS(2000),

    /**
     * 支付失败
     */
    ERROR(2001),

    /**
     * 支付取消
     */
    GAMESDK_CANCEL(2002),

    /**
     * 支付取消
     */
    CHANNEL_CANCEL(2002)
}
