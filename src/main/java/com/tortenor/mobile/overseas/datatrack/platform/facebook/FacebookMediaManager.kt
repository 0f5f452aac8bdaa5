/*
 * Sends analytics events to the Facebook App Events logger and attaches identity fields that this
 * singleton holds. setBaseParams, setUserId and setRoleId store the channel, device, SDK version,
 * user and role. Each track call builds a new Bundle from those fields through initBundle, adds
 * the caller's parameters as strings, logs the Bundle and writes a debug line. The logger is
 * created once, in init, from the shared context. setUserId clears the role, so setRoleId must be
 * called after it.
 */
package com.tortenor.mobile.overseas.datatrack.platform.facebook

import android.os.Bundle

import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger
import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.commonbase.supportlib.JsonBox
import com.tortenor.mobile.commonbase.utils.ContextUtils
import com.tortenor.mobile.overseas.commonsdk.setting.BaseSdkLocalConfig
import com.tortenor.mobile.overseas.commonsdk.util.CrashSightUtils
import com.tortenor.mobile.overseas.datatrack.platform.MediaEvent

class FacebookMediaManager private constructor():
    MediaEvent {
    /**
     * The identity fields stay null until their setters run, and initBundle leaves out null
     * fields. The setters turn null input into "", so once a field is set its key is always sent,
     * even if empty.
     */
    private var channelId: String? = null
    private var deviceId: String? = null
    private var sdkVersion: String? = null
    private var userId: String? = null
    private var roleId: String? = null
    /**
     * Stays null when no context is available or creation throws; every logEvent call is then
     * skipped.
     */
    private var logger: AppEventsLogger? = null

    init {
        try {
            logger = ContextUtils.get().context?.let { AppEventsLogger.newLogger(it) }


            // Verbose App Events logging in the Facebook SDK is turned on only when the local
            // config enables logging.
            if (BaseSdkLocalConfig.get().isLog){
                FacebookSdk.setIsDebugEnabled(true)
                FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
            }

        }catch (e: Exception){
            e.printStackTrace()
        } catch (e: Error){
            e.printStackTrace()
        }
    }



    override fun setBaseParams(channelId: String?, deviceId: String?) {

        this.channelId = channelId?:""
        this.deviceId = deviceId?:""
        // The SDK version is read from config when this is called, not when the object is created.
        this.sdkVersion = BaseSdkLocalConfig.get().appPackageInfo?.sdkVersion ?: ""
    }

    override fun setUserId(userId: String?) {

        this.userId = userId ?: ""
        // Changing the user drops the role. Example: setUserId("u1"), setRoleId("r1"),
        // setUserId("u2") produces bundles with userId u2 and no roleId key.
        this.roleId = null
    }

    override fun setRoleId(roleId: String?) {
        this.roleId = roleId ?: ""
    }

    override fun trackMediaEvent(eventName: String?, paramsMap: Map<String, Any?>?) {
        try {
            val bundle = initBundle()
            // Every value is stored through toString, so a null value becomes the text "null". A
            // caller key such as "userId" replaces the base field because putString overwrites.
            if (paramsMap!=null && paramsMap.isNotEmpty()) {
                for (entry in paramsMap.entries) {
                    bundle.putString(entry.key, entry.value.toString())
                }
            }
            logger?.logEvent(eventName, bundle)

            TortenorLogger.d("trackMediaEvent eventName_${eventName},paramsMap:${JsonBox.get().toJsonString(bundle)}")
        }catch (e: Exception){
            // Failures are reported to CrashSight and swallowed, so tracking never throws to the
            // caller.
            CrashSightUtils.get().postOtherJavaException(e.message, e.stackTraceToString())
            e.printStackTrace()
        }
    }

    /**
     * On Facebook a pay event is built and logged exactly like trackMediaEvent, under the caller's
     * event name, with no purchase-specific keys.
     */
    override fun trackMediaPayEvent(eventName: String?, paramsMap: Map<String, Any?>?) {
        try {
            val bundle = initBundle()
            if (paramsMap!=null && paramsMap.isNotEmpty()) {
                for (entry in paramsMap.entries) {
                    bundle.putString(entry.key, entry.value.toString())
                }
            }
            logger?.logEvent(eventName, bundle)

            TortenorLogger.d("trackMediaEvent eventName_${eventName},paramsMap:${JsonBox.get().toJsonString(bundle)}")
        }catch (e: Exception){
            CrashSightUtils.get().postOtherJavaException(e.message, e.stackTraceToString())
            e.printStackTrace()
        }
    }

    /**
     * Gives each event a fresh Bundle, so parameters from one call never carry into the next.
     */
    private fun initBundle(): Bundle {
        val bundle = Bundle()
        this.userId?.let {
            bundle.putString("userId", it)
        }
        this.channelId?.let {
            bundle.putString("channelId", it)
        }
        this.deviceId?.let {
            bundle.putString("deviceId", it)
        }
        this.roleId?.let {
            bundle.putString("roleId", it)
        }
        this.sdkVersion?.let {
            bundle.putString("sdkVersion", it)
        }
        return bundle
    }

    companion object {
        /**
         * getInstance is reached only through get, which is synchronized on the companion, so
         * concurrent first calls create a single instance. The !! cannot fail because the instance
         * is assigned just before it is returned.
         */
        private var instance: FacebookMediaManager? = null
        private fun getInstance(): FacebookMediaManager? {
            if (null == instance) {
                instance = FacebookMediaManager()
            }
            return instance
        }

        @Synchronized
        fun get(): FacebookMediaManager {
            return getInstance()!!
        }

    }

}
