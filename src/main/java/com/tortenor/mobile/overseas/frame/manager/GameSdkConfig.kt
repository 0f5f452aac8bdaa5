/*
 * Static accessors that read the game id, game code, channel, sub-channel and runtime environment
 * from the local SDK setting singletons. Each non-null getter uses !!, so calling it before those
 * settings are filled throws NullPointerException.
 */
package com.tortenor.mobile.overseas.frame.manager

import com.tortenor.mobile.commonbase.utils.ContextUtils
import com.tortenor.mobile.overseas.commonsdk.setting.BaseSdkLocalConfig
import com.tortenor.mobile.overseas.frame.setting.SdkLocalConfig

class GameSdkConfig {
    companion object {
        @JvmStatic
        fun getGameId(): Int {
            return BaseSdkLocalConfig.get().gameId
        }

        @JvmStatic
        fun getGameCode(): String {
            return BaseSdkLocalConfig.get().gameCode!!
        }

        @JvmStatic
        fun getChannelId(): String {
            // The channel id comes from SdkLocalConfig rather than the base config and needs an
            // application context; a missing context or a missing id both throw.
            return SdkLocalConfig.get().getXfChannelId(ContextUtils.get().context!!)!!
        }

        @JvmStatic
        fun getSubChannelId(): String {
            return BaseSdkLocalConfig.get().subChannelId!!
        }

        @JvmStatic
        fun getRunningEnv(): Int {
            // Returns only the numeric type of the runtime environment, not the environment object
            // itself.
            return BaseSdkLocalConfig.get().runtimeEnv!!.type
        }
    }
}
