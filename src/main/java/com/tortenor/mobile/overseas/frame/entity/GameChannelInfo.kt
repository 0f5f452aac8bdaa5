/*
 * Holds per-channel settings as mutable properties with defaults: the game and channel ids start
 * at 0, the login-success call interval at 600 seconds (10 * 60), the relogin interval at 60
 * seconds and retries at 5.
 */
package com.tortenor.mobile.overseas.frame.entity

class GameChannelInfo {
    /**
     * Nullable, but starts at 0, so it reads 0 unless null is assigned.
     */
    var gameId: Int? = 0
    /**
     * 渠道id
     */
    var channelId: Int? = 0

    /**
     * 广告上报appid,bigo平台使用
     */
    var appId: String? = null

    /**
     * 广告上报appKey,bigo平台使用
     */
    var appKey: String? = null

    /**
     * cp名称
     */
    var cpName: String? = null

    /**
     * 是否记录抛送时设备的日志内容（仅开发和测试环境使用，正式环境不用）
     */
    var isRecordDebug = false

    /**
     * 设置登录成功调用时间间隔 单位秒
     * 需要大于60秒,默认600秒
     */
    var callInterval = 10 * 60

    /**
     * 重新登录间隔时间,默认60秒
     */
    var reloginInterval = 60

    /**
     * 重试次数,默认5次
     */
    var reloginTimes = 5
}
