package com.tortenor.mobile.overseas.frame.entity

/**
 * sdk userinfo
 * @param registerTime 账号注册时间戳（秒）
 * @param firstJoin 是否首次加入(true/false)
 * @param firstJoinTime 最近一次加入的时间（秒）
 * @param isPayAccount 是否付费玩家(true/false)
 * @param realNameStatus 是否实名认证
 * @param accountTags 账号标签(渠道自定义 非必传)
 * @param extraJson 后续有额外的数据可拓展的字段(非必传)
 *
 */
class GameSdkUserInfo {
    /**
     * Time fields here are strings holding second timestamps, unlike the Long timestamps in
     * GameRoleInfo.
     */
    var userId: String? = null
    /**
     * Defaults to 0 rather than null, so callers cannot tell an unset channel from channel 0.
     */
    var channelId: Int? = 0
    var registerTime: String? = null
    var firstJoin = false
    var firstJoinTime: String? = null
    var isPayAccount = false
    var realNameStatus = false
    var accountTags: String? = null
    var extraJson: String? = null


    /**
     * 是否成年
     */
    @Deprecated("依赖第三方渠道赋值")
    var adult = false

    /**
     * 账号年龄(岁)
     */
    @Deprecated("依赖第三方渠道赋值")
    var age = 0
}
