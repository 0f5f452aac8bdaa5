/*
 * Holds the is_first_request key plus Int codes: 1 for a first permission request and 2 for a
 * later one.
 */
package com.tortenor.mobile.overseas.frame.constStatic

class RequestPermissionStats {

    companion object {

        /**
         * 是否是第一次发起请求
         */
        val IS_FIRST_REQUEST = "is_first_request"

        /**
         * 第一次
         */
        val FIRST = 1

        /**
         * 再次
         */
        val AGAIN = 2

    }

}
