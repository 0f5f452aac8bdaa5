/*
 * Open, mutable account record; accountType defaults to -1 and may be null.
 */
package com.tortenor.mobile.overseas.gamesdk.channel.entity

open class BindAccount {
    var userId: String = ""
    var account: String = ""

    /**
     * 账号类型
     */
    var accountType: Int? = -1
}
