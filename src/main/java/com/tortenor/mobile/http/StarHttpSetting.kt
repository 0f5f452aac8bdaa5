/*
 * Decides whether HTTP traffic should use debug mode. It reads the flag first from the extra info
 * that Walle writes into the channel package, and falls back to the AndroidManifest meta-data
 * under the same key. Both paths need ContextUtils to hold a context already, because the code
 * dereferences it with !!.
 */
package com.tortenor.mobile.http

import android.util.Log
import com.meituan.android.walle.WalleChannelReader
import com.tortenor.mobile.commonbase.utils.ContextUtils
import com.tortenor.mobile.commonbase.utils.ManifestUtils

class StarHttpSetting {
    companion object {
        const val HEADER_DEBUG_FLAG ="debug"
        /**
         * 根据渠道包获取是否是测试环境
         */
        private const val META_HTTPDEBUG = "tortenor_http_isHttpDebug"

        /**
         * AndroidManifest.xml 中配置的baseHttpUrl的key
         */
        private const val MANIFEST_BASEHTTP_KEY = "tortenor_http_baseUrl"
        @JvmStatic
        fun isHttpDebug(): Boolean {
            var isDebug: Boolean
            /*
           检测是否配置Walle渠道打包是否配置了  tortenor_http_isHttpDebug
            */
            val channelInfo = WalleChannelReader.getChannelInfo(ContextUtils.get().context!!.applicationContext)
            if (channelInfo != null) {
                val channelExtraInfo = channelInfo.extraInfo
                // Only a present, non-empty channel value decides the result. The match is exact,
                // so "true" gives true while "TRUE" or "1" gives false, and this branch returns
                // without consulting the manifest.
                if (channelExtraInfo[META_HTTPDEBUG] != null && channelExtraInfo[META_HTTPDEBUG] != "") {
                    isDebug = channelExtraInfo[META_HTTPDEBUG] == "true"
                    if (isDebug) {
                        Log.d("module_overseas_commonsdk", "Walle isHttpDebug:$isDebug")
                    } else {
                        Log.d("module_overseas_commonsdk", "Walle isHttpDebug:$isDebug")
                    }
                    return isDebug
                }
            }
            // Reached when there is no channel info or the key is missing or empty; the manifest
            // value is read once for the log and again for the return.
            Log.d("module_overseas_commonsdk", "Manifest isHttpDebug:" + ManifestUtils.getBoolean(ContextUtils.get().context!!, META_HTTPDEBUG))
            return ManifestUtils.getBoolean(ContextUtils.get().context!!, META_HTTPDEBUG)
        }
    }
}
