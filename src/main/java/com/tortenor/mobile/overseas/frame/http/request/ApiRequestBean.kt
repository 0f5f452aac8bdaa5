/*
 * Base class for request beans. When an instance is constructed, it reads the device info and the
 * app package info from the two local config singletons.
 */
package com.tortenor.mobile.overseas.frame.http.request

import com.tortenor.mobile.overseas.commonsdk.bean.BaseDeviceInfo
import com.tortenor.mobile.overseas.commonsdk.setting.BaseSdkLocalConfig
import com.tortenor.mobile.overseas.frame.setting.SdkLocalConfig

/**
 * 统一父类，包含了网络请求设备信息和包信息
 */
open class ApiRequestBean {
    private var deviceInfo: BaseDeviceInfo? = BaseSdkLocalConfig.get().deviceInfo
    private val appPackageInfo = SdkLocalConfig.get().appPackageInfo
}
