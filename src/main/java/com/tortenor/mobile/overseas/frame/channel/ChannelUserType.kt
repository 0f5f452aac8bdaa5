/*
 * Maps each login channel to an integer id and a label. The ids are not consecutive, so an id
 * cannot be worked out from the ordinal.
 */
package com.tortenor.mobile.overseas.frame.channel

enum class ChannelUserType constructor(
    /**
     * 用户页面数据展示类型id
     */
    val value: Int,

    /**
     * 类型说明
     */
    val explain: String
) {

    VISITOR(1, "游客"),
    WEIXIN(3, "微信"),
    QQ(4, "QQ"),
    APPLE(5, "苹果"),
    EMAIL(10, "邮箱"),
    FACEBOOK(11, "脸书"),
    TWITTER(12, "推特"),
    GOOGLE(13, "谷歌"),
    YINJI_CODE(14, "引继码")

}
