/*
 * Names the meta-data keys that are read from AndroidManifest.xml. They cover logging, channel id
 * and version, a standby host, permission prompts, the agreement and main activity, splash timing
 * and fade alphas, first-open routing and the runtime mode. For example, BaseApplication passes
 * TORTENOR_LOG_TAG to ManifestUtils.getString to get its log tag. Each value must match the
 * android:name of its meta-data entry exactly.
 */
package com.tortenor.mobile.overseas.frame.constStatic

/**
 * AndroidManifest.xml的metaData参数名
 */
class ManifestMetaName {


    /**
     * Several splash keys are named SSGMAE_ even though their values start with tortenor_, so
     * search by the value string when tracing where a key is read. All of these are const, so they
     * are inlined into callers at compile time, and changing one means callers must be recompiled.
     */
    companion object {

        /**
         * 日志文件前缀
         */
        const val TORTENOR_LOG_TAG = "tortenor_log_tag"

        /**
         * 渠道id
         */
        const val TORTENOR_CHANNELID = "tortenor_channelId"

        /**
         * 渠道版本
         */
        const val TORTENOR_CHANNELVERSION = "tortenor_channelVersion"

        /**
         * 备用域名
         */
        const val TORTENOR_STANDBY_HOST = "tortenor_standby_host"

        /**
         * 是否进行权限请求
         */
        const val TORTENOR_PERMISSION_REQUEST = "tortenor_permission_request"

        /**
         * 是否需要强制性同意权限
         */
        const val TORTENOR_PERMISSION_FORCE = "tortenor_permission_force"

        /**
         * 协议页面
         */
        const val TORTENOR_AGREEMENT_ACTIVITY = "tortenor_agreement_activity"

        /**
         * 是否接入unitysdk
         */
        const val TORTENOR_INCLUDEUNITYSDK = "tortenor_includeUnitysdk"

        /**
         * 是否有开启权限申请,申请的是读写权限
         */
        const val TORTENOR_REQUEST_READ_WRITE_PERMISSIONS = "tortenor_request_readAndWritePermissions"

        /**
         * 是否有开启权限申请,申请的是消息推送权限
         */
        const val TORTENOR_REQUEST_POST_NOTIFICATION_PERMISSIONS =
            "tortenor_request_postnotificationsPermissions"

        /**
         * 获取游戏的入口activity
         */
        const val TORTENOR_MAIN_ACTIVITY = "tortenor_main_activity"

        /**
         * 上传渠道登入信息,渠道版本标识
         */
        const val TORTENOR_UPLOAD_CHANNEL_RISK_INFO = "tortenor_upload_channel_risk_info"

        /**
         * splash闪屏页面时长,版本标识
         */
        const val SSGMAE_SPLASH_DURATION = "tortenor_splash_duration"

        /**
         * splash闪屏页面动画标记
         */
        const val TORTENOR_SPLASH_ANIM = "tortenor_splash_anim"

        /**
         * splash闪屏页面淡入动画时长
         */
        const val SSGMAE_SPLASH_FADEIN_DURATION = "tortenor_splash_fadein_duration"
        /**
         * splash闪屏页面淡入动画初始透明度
         */
        const val SSGMAE_SPLASH_FADEIN_START_ALPHA = "tortenor_splash_fadein_start_alpha"

        /**
         * splash闪屏页面淡出动画时长
         */
        const val SSGMAE_SPLASH_FADEOUT_DURATION = "tortenor_splash_fadeout_duration"
        /**
         * splash闪屏页面淡出动画结束透明度
         */
        const val SSGMAE_SPLASH_FADEOUT_END_ALPHA = "tortenor_splash_fadeout_end_alpha"

        /**
         * 根据是否是第一次启动跳转页面
         */
        const val TORTENOR_FIRST_OPEN = "tortenor_first_open"

         /**
         * gamesdk当前运行模式
         */
         const val TORTENOR_GAMESDK_RUNTIME_ENV_TYPE_NOW = "tortenor_gamesdk_runtime_env_type_now"

         /**
         * gamesdk旧的运行模式
         */
         const val TORTENOR_GAMESDK_RUNTIME_ENV_TYPE_OLD = "tortenor_gamesdk_runtime_env_type_old"
    }

}
