package com.tortenor.mobile.overseas.frame.http.openApi

/**
 * sdk初始化时的监听
 */
interface OnGameSdkListener {

    /**
     * sdk--初始化接口
     */
    fun onInit(statusCode: Int, msg: String?)

    /**
     * sdk--登录接口
     */
    fun onLogin(statusCode: Int, msg: String?)

    /**
     * sdk--登出接口
     */
    fun onLogout(statusCode: Int, msg: String?)

    /**
     * sdk--退出sdk接口
     */
    fun onExit(statusCode: Int, msg: String?)

    /**
     * sdk--支付
     */
    fun onPay(statusCode: Int, msg: String?)

    /**
     * sdk--获取实名认证状态
     */
    fun onAuthRealName(statusCode: Int, msg: String?)

    /**
     * sdk--当玩家访客账号升级为普通账号后触发
     */
    fun onVisitorUpgrade(statusCode: Int, msg: String?)

    /**
     * sdk--用户游戏数据发生变化通知
     */
    fun onDataPropertiesChange(statusCode: Int, msg: String?)

    /**
     * sdk--玩家耳机状态更改通知
     */
    fun onEarphoneStatusChange(statusCode: Int, msg: String?)

    /**
     * sdk--玩家分辨率修改通知
     */
    fun onWindowsChange(statusCode: Int, msg: String?)

    /**
     * sdk--玩家截图按钮点击通知
     */
    fun onScreenShot(statusCode: Int, msg: String?)
}
