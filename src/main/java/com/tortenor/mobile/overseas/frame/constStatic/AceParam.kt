/*
 * Holds the ace gameId and gameKey key strings as plain vals rather than const, so Java reaches
 * them through Companion getters.
 */
package com.tortenor.mobile.overseas.frame.constStatic

class AceParam {

    /**
     * 反外挂gameid
     */
    companion object {

        /**
         * 反外挂gameId
         */
        val TORTENOR_ACE_GAMEID = "tortenor_ace_gameId"

        /**
         * 反外挂gameKey
         */
        val TORTENOR_ACE_GAMEKEY = "tortenor_ace_gameKey"

    }

}
