/*
 * Request bean combining a user id, channel user type, play duration and optional real-name info.
 */
package com.tortenor.mobile.overseas.frame.http.request

/**
 * 用户信息请求参数
 */
class SdkUserRiskInfo : ApiRequestBean() {
    var channelUserType: Int = 0
    var userId: String? = null
    var playerDuration: Long? = 0
    var realNameInfo: RealNameInfo? = null
}
