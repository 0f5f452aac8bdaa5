package com.tortenor.mobile.overseas.frame.http.openApi

/**
 * sdk 对外接口
 */
interface SdkOpenApi : IAccount, IActivityLifecycle {

    /**
     * sdk初始化
     */
    fun initXfSdk(outOnXfSdkListener: OnGameSdkListener)

    /**
     * 判断sdk 是否初始化完成
     */
    val isInit: Boolean
}
