/*
 * Process-wide holder for local SDK settings. It keeps the package info that initLocalSetting
 * builds from a context, and reads channel values from manifest keys on every call. appPackageInfo
 * stays null until initLocalSetting runs.
 */
package com.tortenor.mobile.overseas.frame.setting

import android.content.Context

import com.tortenor.mobile.commonbase.utils.ManifestUtils
import com.tortenor.mobile.overseas.frame.http.request.AppPackageInfo

class SdkLocalConfig private constructor() {

    var appPackageInfo: AppPackageInfo? = null
        private set

    fun initLocalSetting(context: Context) {
        appPackageInfo = AppPackageInfo(context)
    }

    fun getXfChannelId(context: Context): String? {
        return ManifestUtils.getString(context, "tortenor_channelId")
    }

    fun getXfChannelVersion(context: Context): String? {
        return ManifestUtils.getString(context, "tortenor_channelVersion")
    }

    fun includeUnitysdk(context: Context): Boolean {
        return ManifestUtils.getBoolean(context, "tortenor_includeUnitysdk")
    }

    companion object {
        private var instance: SdkLocalConfig? = null
        fun get(): SdkLocalConfig {
            // Double-checked lazy creation: the first get() builds the instance under the
            // companion lock, and later calls return it without locking.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = SdkLocalConfig()
                    }
                }
            }
            return instance!!
        }
    }
}
