/*
 * Gives the resource names of the gamesdk and gamesdkpay host entries as const strings.
 */
package com.tortenor.mobile.overseas.frame.constStatic

class ResourceName {

    companion object {

        /**
         * gamesdk域名
         */
        const val ARRAYSTRING_SL_GAMESDK_URL = "sl_gamesdk_host"

        /**
         * gamesdkpay域名
         */
        const val ARRAYSTRING_SL_GAMESDKPAY_URL = "sl_gamesdkpay_host"

    }

}
