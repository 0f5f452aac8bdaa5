/*
 * Payment outcomes, each pairing a numeric code with a string resource id for its message. 200
 * marks success; 901 to 903 cover cancellation, server order and general payment failures; 910 to
 * 916 cover Google Play billing failures.
 */
package com.tortenor.mobile.overseas.gamesdk.channel.constant

import com.tortenor.mobile.overseas.gamesdk.channel.R

enum class PayResultEnum(val code: Int, val msg: Int) {

    PAY_SUCCESS(200, R.string.gtoverseas_pay_success),

    PAY_CANCEL(901, R.string.gtoverseas_pay_cancel),

    SERVER_ORDER_ERROR(902, R.string.gtoverseas_server_order_error),

    PAY_ERROR(903, R.string.gtoverseas_pay_error),

    /** ======================================内置支付错误码开始 ============================*/
    GOOGLE_PAY_ERROR_NOT_CONNECT(910, R.string.gtoverseas_googleplay_not_connect),

    GOOGLE_PAY_ERROR_CONNECT_FAIL(911, R.string.gtoverseas_googleplay_connect_error),

    GOOGLE_PAY_ERROR_NOT_CONFIRM_PURCHASE(912, R.string.gtoverseas_not_confirm_purchase),

    GOOGLE_PAY_ERROR_NOT_REFUSE_PURCHASE(913, R.string.gtoverseas_not_refuse_purchase),

    GOOGLE_PAY_ERROR_CONSUMPTION_FAIL(914, R.string.gtoverseas_consumption_error),

    GOOGLE_PAY_ERROR_QUERY_PURCHASE_FAIL(915, R.string.gtoverseas_query_purchase_error),

    /**
     * Shares its message resource with GOOGLE_PAY_ERROR_QUERY_PURCHASE_FAIL, so the two are told
     * apart only by code 915 versus 916.
     */
    GOOGLE_PAY_ERROR_QUERY_MISS_PARAM(916, R.string.gtoverseas_query_purchase_error),
    /** ======================================内置支付错误码结束 ============================*/
}
