/*
 * Wraps the CrashSight CrashReport API behind a lazily created singleton. initCrashSight reads
 * manifest meta-data to decide whether reporting is on and to set the server URL, app ID, debug
 * flag and channel. It then records version and channel values twice: as CrashReport user data,
 * and in extraInfoMap. setDeviceId later adds to both stores. The post*JavaException helpers all
 * go through postJavaException into postException with category 4 and extraInfoMap, so a custom
 * report carries whatever keys were set before the call. CrashReport calls sit in catches for both
 * Error and Exception that print the trace, so a failing report does not reach the caller.
 */
package com.tortenor.mobile.overseas.commonsdk.util

import android.content.Context
import android.webkit.WebView

import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.commonbase.utils.ContextUtils
import com.tortenor.mobile.commonbase.utils.ManifestUtils
import com.tortenor.mobile.overseas.commonsdk.setting.BaseSdkLocalConfig
import com.uqm.crashsight.crashreport.CrashReport

/**
 * CrashSight工具类
 */
class CrashSightUtils private constructor() {
    /**
     * 双重校验锁实现单例
     */
    companion object {

        /**
         * Volatile so that a thread taking the unlocked fast path in get() sees the instance only
         * after it is fully constructed.
         */
        @Volatile
        private var instance: CrashSightUtils? = null

        fun get(): CrashSightUtils {
            // Double-checked: the outer null check skips locking once the instance exists. The
            // inner check stops two threads that both saw null from each creating an instance.
            instance ?: synchronized(this) {
                instance ?: CrashSightUtils().also {
                    instance = it
                }
            }
            // By this point the instance was set either in this call or in an earlier one, so the
            // non-null assertion holds.
            return instance!!
        }

        //JAVA异常分类
        const val JAVA_CATEGORY = 4

        //渠道ID，子渠道ID，版本号，设备ID,sdk版本
        const val CHANNEL_ID = "channelId"
        const val SUB_CHANNEL_ID = "subChannelId"
        const val VERSION_CODE = "versionCode"
        const val SDK_VERSION = "sdkVersion"
        /**
         * Filled only by setDeviceId, not by initCrashSightUserData.
         */
        const val DEVICE_ID = "deviceId"

        //sdk错误日志类型
        const val SDKERROR_INIT = "SdkError_Init"
        /**
         * These strings become the errorType of custom reports, one per wrapper method below.
         */
        const val SDKERROR_HTTP = "SdkError_Http"
        const val SDKERROR_ACCOUNT = "SdkError_Account"
        const val SDKERROR_PAY = "SdkError_Pay"
        const val SDKERROR_UI = "SdkError_Ui"
        const val SDKERROR_OTHER = "SdkError_Other"
    }

    /**
     * Manifest meta-data names read only by initCrashSight.
     */
    private val CRASH_SIGHT_APP_ID = "CRASH_SIGHT_APP_ID"
    private val CRASH_SIGHT_ENABLE = "CRASH_SIGHT_ENABLE"
    private val CRASH_SIGHT_ENABLE_DEBUG = "CRASH_SIGHT_ENABLE_DEBUG"
    private val CRASH_SIGHT_URL = "CRASH_SIGHT_URL"
    private val CRASH_SIGHT_APP_CHANNEL = "CRASH_SIGHT_APP_CHANNEL"

    /**
     * Extra key/value pairs attached to every postJavaException report. It stays empty until
     * initCrashSightUserData or setDeviceId writes to it, and later writes replace values under
     * the same key.
     */
    private val extraInfoMap = mutableMapOf<String, String>()

    fun initCrashSight(context: Context) {
        // Read outside the try. When the flag is false, no CrashReport setup happens and
        // extraInfoMap gets no version or channel entries.
        if (!ManifestUtils.getBoolean(context, CRASH_SIGHT_ENABLE)) {
            TortenorLogger.log("Cannot upload the log info to CrashSight")
            return
        }
        try {
            val appId = ManifestUtils.getString(context, CRASH_SIGHT_APP_ID)
            val url = ManifestUtils.getString(context, CRASH_SIGHT_URL)
            val enableDebug = ManifestUtils.getBoolean(context, CRASH_SIGHT_ENABLE_DEBUG)
            val channel = ManifestUtils.getString(context, CRASH_SIGHT_APP_CHANNEL)
            //设置上报到的服务器
            CrashReport.setServerUrl(url)
            // The server URL is set before initCrashReport. The application context is passed
            // rather than the caller's context.
            CrashReport.initCrashReport(context.applicationContext, appId, enableDebug)
            CrashReport.setAppChannel(context, channel);
            // If appPackageInfo is null, the safe call yields null and toString() turns it into
            // the string "null", which then becomes the reported version.
            CrashReport.setAppVersion(BaseSdkLocalConfig.get().appPackageInfo?.appVersionName.toString());
            // Runs only after every init step above succeeded; an exception earlier in the try
            // skips all user data.
            initCrashSightUserData()

        } catch (e: Error) {
            e.printStackTrace()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 初始化用户信息
     */
    private fun initCrashSightUserData() {
        try {
            // Uses the global context from ContextUtils, not the context handed to initCrashSight.
            val context = ContextUtils.get().context


            // Same conversion as for the version name: a missing appPackageInfo is stored as the
            // text "null".
            CrashReport.putUserData(
                context,
                VERSION_CODE,
                BaseSdkLocalConfig.get().appPackageInfo?.appVersion.toString()
            )
            CrashReport.putUserData(context, CHANNEL_ID, BaseSdkLocalConfig.get().channelId)
            CrashReport.putUserData(context, SUB_CHANNEL_ID, BaseSdkLocalConfig.get().subChannelId)

            //JAVA额外信息
            extraInfoMap[VERSION_CODE] =
                BaseSdkLocalConfig.get().appPackageInfo?.appVersion.toString()
            extraInfoMap[CHANNEL_ID] = BaseSdkLocalConfig.get().channelId.toString()
            extraInfoMap[SUB_CHANNEL_ID] = BaseSdkLocalConfig.get().subChannelId.toString()
            // Unlike the fields above, which store "null" when missing, a missing sdkVersion is
            // stored as an empty string via orEmpty.
            extraInfoMap[SDK_VERSION] =
                BaseSdkLocalConfig.get().appPackageInfo?.sdkVersion.orEmpty()

        } catch (e: Error) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * May be called before or after init; each call overwrites the previous device ID in both the
     * user data and extraInfoMap.
     */
    fun setDeviceId(deviceId: String) {
        try {
            val context = ContextUtils.get().context
            CrashReport.putUserData(context, DEVICE_ID, deviceId)
            //JAVA额外信息
            extraInfoMap[DEVICE_ID] = deviceId
        } catch (e: Error) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The ID, including null, is passed to CrashReport unchanged.
     */
    fun setUserId(userId: String?) {
        try {
            CrashReport.setUserId(userId)
        } catch (e: Error) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setJavascriptMonitor(webView: WebView, autoInject: Boolean) {
        try {
            CrashReport.setJavascriptMonitor(webView, autoInject)
        } catch (e: Error) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 自定义上报
     */
    fun postException(
        category: Int,
        errorType: String?,
        errorMsg: String?,
        stack: String?,
        extraInfo: Map<String, String>?
    ) {
        try {
            // extraInfo is passed as given. Exceptions are logged here, so outer wrappers rarely
            // see one from this call.
            CrashReport.postException(category, errorType, errorMsg, stack, extraInfo)
        } catch (e: Error) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
            TortenorLogger.d("CrashReport.postException 上报失败")
        }
    }

    fun postJavaException(errorType: String?, errorMsg: String?, stack: String?) {
        try {
            // Always uses category 4 and the shared extraInfoMap. The errorType comes from the
            // caller.
            postException(JAVA_CATEGORY, errorType, errorMsg, stack, extraInfoMap)
        } catch (e: Error) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
            TortenorLogger.d("CrashReport.postException 上报失败")
        }
    }

    /**
     * http请求错误日志上报
     */
    fun postHttpJavaException(errorMsg: String?, stack: String?) {
        try {
            // For example, postHttpJavaException("timeout", trace) becomes postException(4,
            // "SdkError_Http", "timeout", trace, extraInfoMap).
            postJavaException(SDKERROR_HTTP, errorMsg, stack)
        } catch (e: Error) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
            TortenorLogger.d("CrashReport.postException 上报失败")
        }
    }

    /**
     * 登录错误日志上报
     */
    fun postAccountJavaException(errorMsg: String?, stack: String?) {
        try {
            postJavaException(SDKERROR_ACCOUNT, errorMsg, stack)
        } catch (e: Error) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
            TortenorLogger.d("CrashReport.postException 上报失败")
        }
    }

    /**
     * 支付错误日志上报
     */
    fun postPayJavaException(errorMsg: String?, stack: String?) {
        try {
            postJavaException(SDKERROR_PAY, errorMsg, stack)
        } catch (e: Error) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
            TortenorLogger.d("CrashReport.postException 上报失败")
        }
    }

    /**
     * sdk初始化错误日志上报
     */
    fun postSdkInitJavaException(errorMsg: String?, stack: String?) {
        try {
            postJavaException(SDKERROR_INIT, errorMsg, stack)
        } catch (e: Error) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
            TortenorLogger.d("CrashReport.postException 上报失败")
        }
    }

    /**
     * sdk UI错误日志上报
     */
    fun postSdkUIJavaException(errorMsg: String?, stack: String?) {
        try {
            postJavaException(SDKERROR_UI, errorMsg, stack)
        } catch (e: Error) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
            TortenorLogger.d("CrashReport.postException 上报失败")
        }
    }

    /**
     * 其他错误日志上报
     */
    fun postOtherJavaException(errorMsg: String?, stack: String?) {
        try {
            // Also used by LanguageUtils.setLanguage to report locale failures.
            postJavaException(SDKERROR_OTHER, errorMsg, stack)
        } catch (e: Error) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
            TortenorLogger.d("CrashReport.postException 上报失败")
        }
    }
}
