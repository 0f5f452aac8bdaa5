/*
 * Keeps process-wide SDK settings in one lazily created instance reached through get().
 * initLocalSetting must be called first with a Context. It stores that context and fills the
 * fields from manifest meta-data, Walle channel extra info and SharedPreferences. The private
 * helpers and isAgreeProtocol() later read through that stored context. initDeviceInfo is a
 * separate step, and deviceInfo stays null until it runs, while a background thread started by
 * initLocalSetting writes oaId five seconds later.
 */
package com.tortenor.mobile.overseas.commonsdk.setting

import android.Manifest
import android.content.Context
import android.util.Log
import com.meituan.android.walle.ChannelInfo
import com.meituan.android.walle.WalleChannelReader
import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.commonbase.utils.ManifestUtils
import com.tortenor.mobile.commonbase.utils.PermissionUtils
import com.tortenor.mobile.commonbase.utils.SharedPreferencesUtils
import com.tortenor.mobile.overseas.commonsdk.bean.BaseAppPackageInfo
import com.tortenor.mobile.overseas.commonsdk.bean.BaseDeviceInfo
import com.tortenor.mobile.overseas.commonsdk.enum_.RuntimeEnv
import com.tortenor.mobile.overseas.commonsdk.util.CrashSightUtils
import java.io.File

/*****
 * sdk内使用的配置
 */
class BaseSdkLocalConfig private constructor() {
    companion object {
        const val BASE_SDK_LOCAL_CONFIG = "BaseSdkLocalConfig"

        private var instance: BaseSdkLocalConfig? = null
            get() {
                if (field == null) {
                    field = BaseSdkLocalConfig()
                }
                return field
            }

        @Synchronized
        fun get(): BaseSdkLocalConfig {
            return instance!!
        }
    }

    /**
     * Set at the start of initLocalSetting, and the helpers below dereference it with !!, so they
     * depend on that call order.
     */
    private var context: Context? = null
    /**
     * Written from the thread started in initOaId, so it can change at any time after
     * initLocalSetting; deviceInfo reads it on each access.
     */
    var oaId: String? = null
        private set

    val runtimeEnv: RuntimeEnv?
        get() {
            return mRuntimeEnv
        }
    var isLog = false
        private set
    var sdkEnv = ""
        private set
    var sdkArea = ""
        private set
    var gameId = 0
        private set
    var channelId: String? = null
        private set
    var subChannelId: String? = null
        private set
    var screenOrientation: String? = null
        private set
    var gameCode: String? = null
        private set
    var appPackageInfo: BaseAppPackageInfo? = null
        private set
    private var mDeviceInfo: BaseDeviceInfo? = null
    private var mRuntimeEnv: RuntimeEnv? = null
    /**
     * Snapshot taken once in initLocalSetting, whereas isAgreeProtocol() rereads SharedPreferences
     * on every call and so reflects later writes.
     */
    private var isAgreeProtocol = false

    fun initLocalSetting(context: Context) {
        this.context = context
        // The delayed oaId thread starts first and runs alongside the rest of this method.
        initOaId()
        isLog = getIsLogByFileOrSignatureSpaceOrManifest()
        // A missing meta-data value becomes an empty string here, never null; sdkArea below
        // follows the same rule.
        sdkEnv = ManifestUtils.getStringByDefault(context, ManifestMetaName.META_SDKENV) ?: ""
        sdkArea =
            ManifestUtils.getStringByDefault(context, ManifestMetaName.META_SDKAREA) ?: ""
        TortenorLogger.log("sdkEnv：$sdkEnv")
        gameId = ManifestUtils.getInt(context, ManifestMetaName.META_GAMEID)
        channelId = ManifestUtils.getString(context, ManifestMetaName.META_CHANNELID)
        // A non-empty Walle subchannel wins over the manifest value, and any failure gives an
        // empty string.
        subChannelId = getSubChannelIdBySignatureSpaceOrManifest()
        screenOrientation =
            ManifestUtils.getString(context, ManifestMetaName.META_SCREEN_ORIENTATION)
        TortenorLogger.log("subChannelId:$subChannelId")
        gameCode = ManifestUtils.getString(context, ManifestMetaName.META_GAMECODE)
        appPackageInfo = BaseAppPackageInfo(context)
        // A non-zero type saved in SharedPreferences overrides the manifest type.
        mRuntimeEnv = getRuntimeEnvBySpOrManifest()
        isAgreeProtocol = SharedPreferencesUtils.getBoolean(
            context,
            BASE_SDK_LOCAL_CONFIG,
            ManifestMetaName.TORTENOR_AGREE_PROTOCOL
        )
    }

    fun initDeviceInfo(context: Context) {
        mDeviceInfo = BaseDeviceInfo(context)
    }

    /**
     * Each read copies a non-blank oaId into the cached BaseDeviceInfo before returning it, so
     * reads made after the background write carry it.
     */
    val deviceInfo: BaseDeviceInfo? get() {
        if (!oaId.isNullOrBlank()) {
            mDeviceInfo?.setOaId(oaId!!)
        }
        return mDeviceInfo
    }

    // 延迟5秒后在后台线程设置oaId
    private fun initOaId() {
        Thread {
            Thread.sleep(5000)
            oaId = ""
        }.start()
    }

    /**
     * Goes back to SharedPreferences each time instead of using the field, and it passes the
     * stored context, which is null before initLocalSetting.
     */
    fun isAgreeProtocol(): Boolean {
        return SharedPreferencesUtils.getBoolean(
            context,
            BASE_SDK_LOCAL_CONFIG,
            ManifestMetaName.TORTENOR_AGREE_PROTOCOL
        )
    }

    /**
     * A stored value of 0 is treated as unset and the manifest type is used instead. For example,
     * stored 0 with manifest 2 gives getEnvByType(2), and stored 3 gives getEnvByType(3) whatever
     * the manifest says. Any exception is reported through CrashSightUtils and falls back to
     * RuntimeEnv.Prod.
     */
    private fun getRuntimeEnvBySpOrManifest(): RuntimeEnv? {
        return try {
            var env: RuntimeEnv? = null
            val typeSP = SharedPreferencesUtils.getInt(
                context,
                BASE_SDK_LOCAL_CONFIG,
                ManifestMetaName.META_RUNTIME_ENV_TYPE_NOW
            )
            env = if (typeSP == 0) {
                val typeManifest = ManifestUtils.getInt(
                    context!!,
                    ManifestMetaName.META_RUNTIME_ENV_TYPE
                )
                RuntimeEnv.getEnvByType(typeManifest)
            } else {
                RuntimeEnv.getEnvByType(typeSP)
            }

            env
        } catch (e: Exception) {
            e.printStackTrace()
            CrashSightUtils.get().postSdkInitJavaException(e.message, e.stackTraceToString())
            RuntimeEnv.Prod
        }
    }

    /**
     * Looks up the subchannel key in the Walle channel extra info and returns it when non-empty.
     * Otherwise the manifest value is logged and returned, and an exception yields an empty string
     * after it is reported.
     */
    private fun getSubChannelIdBySignatureSpaceOrManifest(): String {
        return try {
            val channelInfo: ChannelInfo? =
                context?.applicationContext?.let { WalleChannelReader.getChannelInfo(it) }
            if (channelInfo != null) {
                val subChannelId: String? =
                    channelInfo.extraInfo[ManifestMetaName.META_SUBCHANNELID]
                if (!subChannelId.isNullOrEmpty() && !subChannelId.equals("")) {
                    TortenorLogger.log("Walle subChannelId:$subChannelId")
                    return subChannelId
                }
            }
            Log.d(
                "module_overseas_commonsdk",
                "ManifestUtils subChannelId:" + ManifestUtils.getString(
                    context!!,
                    ManifestMetaName.META_SUBCHANNELID
                )
            )
            ManifestUtils.getString(context!!, ManifestMetaName.META_SUBCHANNELID)
        } catch (e: Exception) {
            CrashSightUtils.get().postSdkInitJavaException(e.message, e.stackTraceToString())
            e.printStackTrace()
            ""
        }
    }

    /**
     * Returns the first rule that applies. True if READ_EXTERNAL_STORAGE is granted and an xflog
     * file exists in the external cache dir. Then, if Walle extra info has a non-empty log value,
     * true only when it equals "true" exactly, so "TRUE" gives false. Otherwise the manifest
     * boolean. An exception is reported and gives false.
     */
    private fun getIsLogByFileOrSignatureSpaceOrManifest(): Boolean {
        try {
            if (PermissionUtils.checkPermission(
                    context!!,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                val logFilePath: String = context!!.getExternalCacheDir().toString() + "/xflog"
                if (File(logFilePath).exists()) {
                    return true
                }
            }

            val channelInfo: ChannelInfo? =
                context?.applicationContext?.let { WalleChannelReader.getChannelInfo(it) }
            if (channelInfo != null) {
                // A missing key becomes empty here, which skips the Walle branch and falls through
                // to the manifest.
                val logEnable: String? = channelInfo.extraInfo[ManifestMetaName.META_LOG]?:""
                if (!logEnable.isNullOrEmpty() && !logEnable.equals("")) {
                    val isLogEnable = logEnable.equals("true")
                    if (isLogEnable) {
                        TortenorLogger.log("Walle isLog:true")
                        return isLogEnable
                    }else{
                        TortenorLogger.log("Walle isLog:false")
                        return isLogEnable
                    }
                }
            }
            Log.d(
                "module_overseas_commonsdk",
                "Manifest isLog:" + ManifestUtils.getBoolean(
                    context!!,
                    ManifestMetaName.META_LOG
                )
            )
            return ManifestUtils.getBoolean(context!!, ManifestMetaName.META_LOG)
        } catch (e: Exception) {
            CrashSightUtils.get().postSdkInitJavaException(e.message, e.stackTraceToString())
            e.printStackTrace()
            return false
        }
    }
}
