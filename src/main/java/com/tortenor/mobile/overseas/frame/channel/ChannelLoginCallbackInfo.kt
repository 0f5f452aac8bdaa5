package com.tortenor.mobile.overseas.frame.channel

import com.tortenor.mobile.overseas.frame.entity.ExtArgs

/**
 * 渠道登录成功后交给SDK的信息，用于请求服务端校验渠道token
 * @param token 渠道登录凭证
 * @param userId 渠道用户id
 * @param extArgs 渠道扩展参数
 * @param userRiskInfo 渠道用户风险信息
 */
class ChannelLoginCallbackInfo(
    var token: String?,
    var userId: String?,
    var extArgs: ExtArgs? = null,
    var userRiskInfo: ChannelUserRiskInfo? = null
)
