package com.tortenor.mobile.overseas.frame.http.openApi

/**
 * sdk账号相关的接口
 */
interface IAccount {

    /**
     * 获取当前用户的id
     */
    val currentUserId: String

    /**
     * 显示游戏用户中心
     */
    fun showUserCenter()

    /**
     * 获取用户实名状态
     */
    val userRealNameStatus: Boolean

    /**
     * sdk--登录接口
     */
    fun sdkLogin()

    /**
     * sdk内部登出
     */
    fun sdkLogout()

    /**
     * 获取用户类型
     */
    val userType: Int

    /**
     * 是否登录
     */
    val isLogined: Boolean

    /**
     * 获取Token
     */
    val userToken: String
}
