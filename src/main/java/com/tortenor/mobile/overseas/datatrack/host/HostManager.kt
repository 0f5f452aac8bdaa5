/*
 * Finds the data-tracking URL from app metadata. When tracking is enabled in the manifest, a URL
 * given in the manifest is used first. Otherwise an array resource of alternating environment and
 * URL entries is loaded, and the entry for the current runtime environment is chosen. initUrls
 * must run before getDataTrackUrl, which returns an empty string until a URL is found.
 */
package com.tortenor.mobile.overseas.datatrack.host

import android.content.Context
import android.text.TextUtils
import com.tortenor.mobile.commonbase.utils.ManifestUtils
import com.tortenor.mobile.commonbase.utils.ResourceUtils
import com.tortenor.mobile.overseas.commonsdk.enum_.RuntimeEnv
import com.tortenor.mobile.overseas.commonsdk.setting.BaseSdkLocalConfig

class HostManager private constructor() {
    companion object {

        const val ARRAYSTRING_DATATRACKURL: String = "datatrack_url"

        const val DATA_TRACK_ENABLE: String = "data_track_enable"

        const val DATA_TRACK_URL_IN_MANIFEST: String = "data_track_url"

        private var instance: HostManager? = null

        @Synchronized
        fun get(): HostManager {
            return getInstance()!!
        }

        private fun getInstance(): HostManager? {
            if (instance == null) {
                instance = HostManager()
            }
            return instance
        }
    }

    /**
     * Maps environment name to URL, filled from the array resource in insertion order.
     */
    private var dataAllUrls: MutableMap<String, String> = LinkedHashMap()

    private var dataTrackUrl: String? = null

    fun getDataTrackUrl(): String {
        if (TextUtils.isEmpty(dataTrackUrl)) {
            return ""
        }
        return dataTrackUrl!!
    }

    fun initUrls(context: Context) {
        val enabled = ManifestUtils.getBoolean(context, DATA_TRACK_ENABLE)
        if (enabled) {
            dataTrackUrl = ManifestUtils.getString(context, DATA_TRACK_URL_IN_MANIFEST)
            if (TextUtils.isEmpty(dataTrackUrl)) {
                // 从 数组 资源文件里 获取 ，对应环境的
                val arrStr = ResourceUtils.getArrayString(context, ARRAYSTRING_DATATRACKURL)
                if (arrStr != null && arrStr.isNotEmpty()) {
                    // Entries are read in pairs, with the environment at even indexes and the URL
                    // right after it. For example, [dev, urlA, prod, urlB] gives dev→urlA and
                    // prod→urlB.
                    var i = 0
                    while (i < arrStr.size) {
                        val env = arrStr[i]
                        val url = arrStr[i + 1]
                        dataAllUrls[env] = url
                        i += 2
                    }
                }

                val runtimeEnv = BaseSdkLocalConfig.get().runtimeEnv
                val envStr = if (runtimeEnv != null) RuntimeEnv.getValue(runtimeEnv.type) else null
                // Stays null when no runtime environment is set or the environment has no entry,
                // and getDataTrackUrl then returns "".
                dataTrackUrl = envStr?.let { dataAllUrls[it] }
            }
        }
    }
}
