/*
 * Holds the htp appId and gameKey key strings as non-const vals, which Java reads through
 * Companion getters.
 */
package com.tortenor.mobile.overseas.frame.constStatic

class HtpParam {

    /**
     * 合天gameid
     */
    companion object {

        /**
         * 合天appId
         */
        val TORTENOR_HTP_APPID = "tortenor_htp_appId"

        /**
         * 合天gameKey
         */
        val TORTENOR_HTP_GAMEKEY = "tortenor_htp_gameKey"

    }

}
