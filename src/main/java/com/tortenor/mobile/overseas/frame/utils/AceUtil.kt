/*
 * Wraps the anti-cheat SDK's static calls behind a lazily created singleton. initAce reads the
 * game id and key from the manifest, initialises the SDK, then reports a provisional user id built
 * from the device id. The other methods forward the receiver, user and lifecycle events. Each SDK
 * call is wrapped so that thrown exceptions, and in most methods Errors too, are printed rather
 * than propagated.
 */
package com.tortenor.mobile.overseas.frame.utils

import com.gamesafe.ano.AnoSdk
import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.commonbase.utils.ContextUtils
import com.tortenor.mobile.commonbase.utils.ManifestUtils
import com.tortenor.mobile.overseas.commonsdk.setting.BaseSdkLocalConfig
import com.tortenor.mobile.overseas.commonsdk.util.CrashSightUtils
import com.tortenor.mobile.overseas.frame.constStatic.AceParam
import com.tortenor.mobile.overseas.frame.receiver.AceAnoInfoReceiver

/**
 * 腾讯ACE反作弊接口文件。
 */
class AceUtil private constructor() {
    companion object {
        private var instance: AceUtil? = null
        fun get(): AceUtil {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = AceUtil()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Kept as a field so the registered receiver object stays referenced after
     * registerAceAnoInfoReceiver returns.
     */
    private var aceAnoInfoReceiver: AceAnoInfoReceiver? = null

    fun initAce() {
        try {
            // Throws if no context is stored yet. The catch below prints that, and the SDK is left
            // uninitialised.
            val context = ContextUtils.get().context!!
            AnoSdk.initEx(
                ManifestUtils.getInt(context, AceParam.TORTENOR_ACE_GAMEID),
                ManifestUtils.getString(context, AceParam.TORTENOR_ACE_GAMEKEY)
            )
            TortenorLogger.d("腾讯ACE反外挂开始初始化")
            // If deviceInfo is null, the id becomes the text init_null. The second argument is
            // ignored by onUserLogin.
            onUserLogin("init_${BaseSdkLocalConfig.get().deviceInfo?.deviceId}", "xxx")
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }

    /**
     * 监听SDK检测到的作弊风险事件。
     */
    fun registerAceAnoInfoReceiver() {
        try {
            aceAnoInfoReceiver = AceAnoInfoReceiver()
            AnoSdk.registAnoInfoReceiver(aceAnoInfoReceiver);
        } catch (e: Exception) {
            // Unlike the other methods, failures here are also reported to CrashSightUtils, and
            // Errors are not caught.
            CrashSightUtils.get().postSdkInitJavaException(e.message,e.stackTraceToString())
            e.printStackTrace()
        }
    }

    fun onUserLogin(userId: String?, roleId: String?) {
        try {
            AnoSdk.setUserInfo(99, userId);

            TortenorLogger.d("腾讯ACE反外挂——onUserLogin(99,${userId})")
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }

    fun onAppResume() {
        try {
            AnoSdk.onResume()
            TortenorLogger.d("腾讯ACE反外挂——onResume")
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }

    fun onAppPause() {
        try {
            AnoSdk.onPause()
            TortenorLogger.d("腾讯ACE反外挂——onPause")
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }
}
