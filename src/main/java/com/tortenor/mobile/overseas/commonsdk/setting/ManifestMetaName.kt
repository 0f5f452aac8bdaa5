/*
 * Names of the SDK settings. BaseSdkLocalConfig reads most of them as manifest meta-data and
 * checks the subchannel and log names in Walle channel extra info first. It uses the
 * runtime-env-now and agreement names as SharedPreferences keys.
 */
package com.tortenor.mobile.overseas.commonsdk.setting

/*****
 * manifest里面的发布参数定义
 */
class ManifestMetaName {
    companion object {
        const val META_CHANNELID = "tortenor_channelId" // 渠道ID
        const val META_SUBCHANNELID = "tortenor_subChannelId" // 子渠道号
        const val META_SCREEN_ORIENTATION = "tortenor_screenOrientation" // 横屏/竖屏
        const val META_LOG = "tortenor_log_enable" // 是否开启打印设置
        const val META_GAMECODE = "tortenor_gameCode" // 游戏代号
        const val META_GAMEID = "tortenor_gameId" // 游戏id
        const val TORTENOR_STANDBY_HOST = "tortenor_standby_host" //备用域名
        const val META_SDKENV = "tortenor_sdkEnv"
        const val META_SDKAREA = "tortenor_sdkArea"
        /**
         * Manifest fallback, used only when the SharedPreferences value under
         * META_RUNTIME_ENV_TYPE_NOW is 0.
         */
        const val META_RUNTIME_ENV_TYPE = "tortenor_runtime_env"
        const val META_RUNTIME_ENV_TYPE_NOW = "tortenor_gamesdk_runtime_env_type_now"
        const val META_RUNTIME_ENV_TYPE_OLD = "tortenor_gamesdk_runtime_env_type_old"
        const val TORTENOR_AGREE_PROTOCOL = "tortenor_agree_protocol" //是否同意隐私协议
        const val TORTENOR_EARPHONE = "tortenor_earphone" //是否开启耳机
        const val TORTENOR_SHARE = "tortenor_share" //是否开启分享
    }
}
