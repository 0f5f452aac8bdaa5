/*
 * Names the sign and timestamp parameter keys as const strings.
 */
package com.tortenor.mobile.overseas.frame.constStatic

class PayParam {

    companion object {

        /**
         * 唯一参数
         */
        const val SIGN = "sign"

        /**
         * 当前时间戳
         */
        const val TIMESTAMP = "timestamp"

    }

}
