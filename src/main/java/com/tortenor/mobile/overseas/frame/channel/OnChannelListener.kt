/*
 * Receives the outcome of each channel operation as an ApiResult whose type parameter fixes the
 * payload: Void for init, ChannelLoginCallbackInfo for login, ChannelUserRiskInfo for risk
 * changes, and Any for the rest.
 */
package com.tortenor.mobile.overseas.frame.channel

import com.tortenor.mobile.overseas.commonsdk.bean.ApiResult

interface OnChannelListener {

    /**
     * 渠道初始化结果回调
     */
    fun onChannelInitResult(apiResult: ApiResult<Void>)

    /**
     * 渠道登录结果回调
     */
    fun onChannelLoginResult(apiResult: ApiResult<ChannelLoginCallbackInfo>)

    /**
     * 渠道登出结果回调
     */
    fun onChannelLogoutResult(apiResult: ApiResult<Any>)

    /**
     * 渠道游客升级回调
     */
    fun onChannelVisitorUpgrade(apiResult: ApiResult<Any>)

    fun onChannelDataPropertiesChange(apiResult: ApiResult<Any>)

    /**
     * Any such payload was made from a ChannelUserRiskInfo.Builder, because that is the class's
     * only constructor argument.
     */
    fun onChannelRiskInfoChange(apiResult: ApiResult<ChannelUserRiskInfo>)

    /**
     * 渠道支付结果回调
     */
    fun onChannelPayResult(apiResult: ApiResult<Any>)

    /**
     * 渠道退出结果回调
     */
    fun onChannelExitResult(apiResult: ApiResult<Any>)

}
