/*
 * Fills the channel fields of the base package info from the SDK local config and the manifest,
 * and fails construction if a channel value is missing.
 */
package com.tortenor.mobile.overseas.frame.http.request

import android.content.Context
import com.tortenor.mobile.commonbase.utils.ManifestUtils
import com.tortenor.mobile.overseas.commonsdk.bean.BaseAppPackageInfo
import com.tortenor.mobile.overseas.frame.setting.SdkLocalConfig

/**
 * app包信息
 */
class AppPackageInfo(context: Context) : BaseAppPackageInfo(context) {

    /**
     * Throws NullPointerException when channelId or channelVersion is null or empty. dataAppId is
     * not checked, so it may stay unset.
     */
    init {
        //manifest里拿到渠道相关信息
        channelId = SdkLocalConfig.get().getXfChannelId(context)
        channelVersion = SdkLocalConfig.get().getXfChannelVersion(context)
        dataAppId = ManifestUtils.getString(context, "tortenor_shushu_appId")
        if (channelId.isNullOrEmpty()) {
            throw NullPointerException("Please set the channelId in the AndroidManifest.xml")
        }
        if (channelVersion.isNullOrEmpty()) {
            throw NullPointerException("Please set the channelVersion in the AndroidManifest.xml")
        }

    }

}
