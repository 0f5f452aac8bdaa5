/*
 * Plain holder of channel user fields, all nullable strings, so expiry and timestamp are kept as
 * text rather than numbers.
 */
package com.tortenor.mobile.overseas.gamesdk.channel.entity

/**
 * 渠道用户信息，登录校验成功后由服务端extraJson解析获得
 */
class GtUserInfo {
    var userId: String? = null
    var username: String? = null
    var event: String? = null
    var expired: String? = null
    var accessToken: String? = null
    var sign: String? = null
    var timestamp: String? = null
}
