/*
 * Carries a channel-login user's risk details as a read-only snapshot. Callers chain Builder
 * setters, then create() copies the builder's current values into the vals in init. Fields that
 * are never set keep the builder defaults of 0 or false, not null. Example:
 * Builder().channelUserType(ChannelUserType.YINJI_CODE.value).age(20).create() yields
 * channelUserType 14, age 20, playerDuration 0, adult false and realNameStatus false.
 */
package com.tortenor.mobile.overseas.frame.channel

class ChannelUserRiskInfo(builder: Builder) {

    /**
     * JvmName on each getter makes Java callers use channelUserType() and the like instead of
     * getChannelUserType().
     */
    @get:JvmName("channelUserType")
    val channelUserType: Int

    //渠道登入已登入用户实际游戏时长，单位：s。用户登入未登入不填
    @get:JvmName("playerDuration")
    val playerDuration: Long?

    //渠道登入用户是否实名
    @get:JvmName("realNameStatus")
    val realNameStatus: Boolean?

    //渠道登入玩家年龄
    @get:JvmName("age")
    val age: Int?

    //渠道登入玩家是否成年
    @get:JvmName("adult")
    val adult: Boolean?

    init {
        channelUserType = builder.channelUserType
        playerDuration = builder.playerDuration
        realNameStatus = builder.realNameStatus
        age = builder.age
        adult = builder.adult
    }

    /**
     * Each setter returns the same builder for chaining, and calling one with no argument resets
     * that field to its default. Only realNameStatus accepts null, so the other nullable fields
     * are never null when they are set through these setters.
     */
    class Builder {

        internal var channelUserType = 0
        internal var playerDuration: Long? = 0
        internal var adult: Boolean? = false
        internal var realNameStatus: Boolean? = false
        internal var age: Int? = 0

        /**
         *
         * @param channelUserType int类型，当前登入渠道。
         * 例如facebook = 11，google = 13. 参考ChannelUserType
         * @return
         */
        fun channelUserType(channelUserType: Int = 0): Builder {
            this.channelUserType = channelUserType
            return this
        }

        /**
         *
         * @param playerDuration long类型，渠道登入已登入用户实际游戏时长，单位：s。用户登入未登入不填
         * @return
         */
        fun playerDuration(playerDuration: Long = 0): Builder {
            this.playerDuration = playerDuration
            return this
        }

        /**
         *
         * @param realNameStatus bool类型，渠道登入用户是否实名
         * @return
         */
        fun realNameStatus(realNameStatus: Boolean? = false): Builder {
            this.realNameStatus = realNameStatus
            return this
        }


        /**
         *
         * @param adult bool类型，渠道登入玩家是否成年
         * @return
         */
        fun adult(adult: Boolean = false): Builder {
            this.adult = adult
            return this
        }

        /**
         *
         * @param age int类型，渠道登入玩家年龄
         * @return
         */
        fun age(age: Int = 0): Builder {
            this.age = age
            return this
        }


        /**
         * Returns a new instance of ChannelUserRiskInfo
         *
         * @return
         */
        fun create(): ChannelUserRiskInfo {
            return ChannelUserRiskInfo(this)
        }
    }
}
