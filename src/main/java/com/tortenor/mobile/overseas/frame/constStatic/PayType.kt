package com.tortenor.mobile.overseas.frame.constStatic

/**
 * 支付类型
 */
enum class PayType(val id: Int, val type: String) {

    /**
     * 单次支付
     */
    INAPP(1, "inapp"),

    /**
     * 自动续订
     */
    SUBS(2, "subs")

}
