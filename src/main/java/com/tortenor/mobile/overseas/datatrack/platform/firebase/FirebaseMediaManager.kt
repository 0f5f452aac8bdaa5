/*
 * Sends analytics events to Firebase Analytics with the same identity-field scheme as the Facebook
 * manager, and also copies identity values into Firebase user properties as each setter runs.
 * Ordinary events are logged under the caller's name with every parameter as a string. Pay events
 * have known keys mapped onto standard Firebase purchase parameters and are always logged as the
 * PURCHASE event. The FirebaseAnalytics handle is obtained once in init. Because setUserId clears
 * the role, setRoleId must follow it.
 */
package com.tortenor.mobile.overseas.datatrack.platform.firebase

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.commonbase.supportlib.JsonBox
import com.tortenor.mobile.commonbase.utils.ContextUtils
import com.tortenor.mobile.overseas.commonsdk.setting.BaseSdkLocalConfig
import com.tortenor.mobile.overseas.commonsdk.util.CrashSightUtils
import com.tortenor.mobile.overseas.datatrack.platform.MediaEvent

class FirebaseMediaManager private constructor():
    MediaEvent {
    private var channelId: String? = null
    private var deviceId: String? = null
    private var sdkVersion: String? = null
    private var userId: String? = null
    private var roleId: String? = null
    /**
     * Null when no context is available or setup throws; all Firebase calls are then skipped.
     */
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    init {
        try {
            mFirebaseAnalytics =
                ContextUtils.get().context?.let { FirebaseAnalytics.getInstance(it) }

            if (BaseSdkLocalConfig.get().isLog){

            }

        }catch (e: Exception){
            e.printStackTrace()
        } catch (e: Error){
            e.printStackTrace()
        }
    }



    override fun setBaseParams(channelId: String?, deviceId: String?) {

        this.channelId = channelId?:""
        // A null argument is sent to Firebase as "" because the stored field is used, not the raw
        // argument.
        mFirebaseAnalytics?.setUserProperty("channelId", this.channelId)

        this.deviceId = deviceId?:""
        mFirebaseAnalytics?.setUserProperty("deviceId", this.deviceId)

        // The SDK version goes only into event bundles and is not set as a user property.
        this.sdkVersion = BaseSdkLocalConfig.get().appPackageInfo?.sdkVersion ?: ""
    }

    override fun setUserId(userId: String?) {

        this.userId = userId ?:""
        this.roleId = null

        // The user property receives "" for null input, while setUserId below receives the raw
        // argument, which may be null.
        mFirebaseAnalytics?.setUserProperty("userId", this.userId)
        mFirebaseAnalytics?.setUserId(userId)
    }

    override fun setRoleId(roleId: String?) {
        this.roleId = roleId ?: ""
        mFirebaseAnalytics?.setUserProperty("roleId", this.roleId)
    }

    override fun trackMediaEvent(eventName: String?, paramsMap: Map<String, Any?>?) {
        try {
            val bundle = initBundle()
            if (paramsMap!=null && paramsMap.isNotEmpty()) {
                for (entry in paramsMap.entries) {
                    bundle.putString(entry.key, entry.value.toString())
                }
            }
            // With a null event name nothing is sent to Firebase, but the debug line is still
            // written.
            if (eventName != null) {
                mFirebaseAnalytics?.logEvent(eventName, bundle)
            }

            TortenorLogger.d("trackMediaEvent eventName_${eventName},paramsMap:${JsonBox.get().toJsonString(bundle)}")
        }catch (e: Exception){
            CrashSightUtils.get().postOtherJavaException(e.message, e.stackTraceToString())
            e.printStackTrace()
        }
    }

    override fun trackMediaPayEvent(eventName: String?, paramsMap: Map<String, Any?>?) {
        try {
            val bundle = initBundle()
            if (paramsMap!=null && paramsMap.isNotEmpty()) {
                for (entry in paramsMap.entries) {
                    // Known pay keys are also copied under Firebase parameter names. Example:
                    // amount = 9.99 as a Double is stored as PRICE 9.99. An Int amount of 10 fails
                    // the cast, is reported and leaves PRICE unset, and the loop continues.
                    when (entry.key) {
                        "amount" -> {
                            try {
                                bundle.putDouble(FirebaseAnalytics.Param.PRICE, entry.value as Double)
                            }catch (e: Exception){
                                e.printStackTrace()
                                CrashSightUtils.get()
                                    .postOtherJavaException("金额转换Double失败\n${e.message}", e.stackTraceToString())
                            }

                        }
                        "productId" -> {
                            bundle.putString(FirebaseAnalytics.Param.PROMOTION_ID, entry.value.toString())
                        }
                        "goodsId" -> {
                            bundle.putString(FirebaseAnalytics.Param.PROMOTION_NAME, entry.value.toString())
                        }
                        "currency" -> {
                            bundle.putString(FirebaseAnalytics.Param.CURRENCY, entry.value.toString())
                        }
                        "goodsName" -> {
                            bundle.putString("goodsName", entry.value.toString())
                        }
                    }
                    // Every entry is also kept under its own key as a string, so amount 9.99
                    // appears as both a numeric PRICE and the string "9.99". For goodsName the
                    // same string is written twice.
                    bundle.putString(entry.key, entry.value.toString())
                }
            }
            // The caller's event name only decides whether anything is logged; it is never used as
            // the Firebase event name.
            if (eventName != null) {
                // Pay events are always reported as the standard purchase event
                mFirebaseAnalytics?.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle)
            }

            TortenorLogger.d("trackMediaPayEvent eventName_${eventName},paramsMap:${JsonBox.get().toJsonString(bundle)}")
        }catch (e: Exception){
            // Any failure outside the amount cast is reported and swallowed, so no event is logged
            // once an exception occurs.
            CrashSightUtils.get().postOtherJavaException(e.message, e.stackTraceToString())
            e.printStackTrace()
        }
    }

    /**
     * Builds a new Bundle for each event from the current identity fields and leaves out any field
     * that is still null.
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
        private var instance: FirebaseMediaManager? = null
        /**
         * Lazily created singleton. getInstance runs only inside the synchronized get, so one
         * instance is created, and the !! holds because the instance is assigned first.
         */
        private fun getInstance(): FirebaseMediaManager? {
            if (null == instance) {
                instance = FirebaseMediaManager()
            }
            return instance
        }

        @Synchronized
        fun get(): FirebaseMediaManager {
            return getInstance()!!
        }

    }

}
