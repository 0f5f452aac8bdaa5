/*
 * Connects the SDK's media-event contract to AppsFlyer. When the singleton is first built, it
 * starts AppsFlyer on the current activity, links attribution to the data-track distinct id, and
 * installs a listener whose callbacks just log. The identity setters store values that
 * initParamsMap turns into base parameters. Each tracked event merges those with the caller's map
 * and sends the result through logEvent using the application context. Payment events are always
 * sent as af_purchase, with amount, currency and product fields copied onto AppsFlyer purchase
 * keys. Exceptions and Errors are printed and swallowed.
 */
package com.tortenor.mobile.overseas.datatrack.platform.appsflyer

import android.os.Bundle
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.commonbase.supportlib.JsonBox
import com.tortenor.mobile.commonbase.utils.ContextUtils
import com.tortenor.mobile.commonbase.utils.ManifestUtils
import com.tortenor.mobile.overseas.commonsdk.setting.BaseSdkLocalConfig
import com.tortenor.mobile.overseas.commonsdk.util.CrashSightUtils
import com.tortenor.mobile.overseas.datatrack.DataTrackManager
import com.tortenor.mobile.overseas.datatrack.platform.MediaEvent
import com.tortenor.mobile.overseas.datatrack.properties.ManifestParams

/**
 * The private constructor means the instance only comes from get(), so the AppsFlyer setup in init
 * runs once for the stored instance.
 */
internal class AfMediaManager private constructor() : MediaEvent {
    companion object {

        private var instance: AfMediaManager? = null

        @Synchronized
        fun get(): AfMediaManager {
            return getInstance()!!
        }

        private fun getInstance(): AfMediaManager? {
            if (instance == null) {
                instance = AfMediaManager()
            }
            return instance
        }
    }

    private var paramsMap: Map<String, *>? = null
    private var userId: String? = null
    private var channelId: String? = null
    private var deviceId: String? = null
    private var roleId: String? = null
    /**
     * Set by setBaseParams from the app package info, or an empty string when that is unavailable.
     */
    private var sdkVersion: String? = null

    private var conversionDataListener: AppsFlyerConversionListener? = null
    /**
     * Runs when get() first builds the instance. AppsFlyer is only set up and started if
     * ContextUtils has a current activity at that moment; otherwise only the debug-log switch
     * below applies.
     */
    init {
        try {
            val activity = ContextUtils.get().activity
            if(activity !=null) {
                conversionDataListener = object : AppsFlyerConversionListener {
                    // Each callback only logs. A failure while serialising the data is reported to
                    // CrashSight and printed, so it does not propagate into AppsFlyer.
                    override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>?) {
                        try {
                            TortenorLogger.d("onConversionDataSuccess:${JsonBox.get().toJsonString(conversionData)}")
                        } catch (e: Exception) {
                            CrashSightUtils.get().postOtherJavaException(e.message, e.stackTraceToString())
                            e.printStackTrace()
                        }
                    }

                    override fun onConversionDataFail(msg: String?) {
                        try {
                            TortenorLogger.d("onConversionDataFail:$msg")
                        } catch (e: Exception) {
                            CrashSightUtils.get().postOtherJavaException(e.message, e.stackTraceToString())
                            e.printStackTrace()
                        }
                    }

                    override fun onAppOpenAttribution(attributionData: Map<String, String>?) {
                        try {
                            TortenorLogger.d("onAppOpenAttribution:${JsonBox.get().toJsonString(attributionData)}")
                        } catch (e: Exception) {
                            CrashSightUtils.get().postOtherJavaException(e.message, e.stackTraceToString())
                            e.printStackTrace()
                        }
                    }

                    override fun onAttributionFailure(msg: String?) {
                        try {
                            TortenorLogger.d("onConversionDataFail:$msg")
                        } catch (e: Exception) {
                            CrashSightUtils.get().postOtherJavaException(e.message, e.stackTraceToString())
                            e.printStackTrace()
                        }
                    }
                }

                // A missing distinct id becomes "", so both the additional data and the customer
                // user id get a non-null value.
                val distinctId = DataTrackManager.get().distinctId?: ""
                val extraDatas: MutableMap<String, Any?> = LinkedHashMap()
                extraDatas["ta_distinct_id"] = distinctId
                AppsFlyerLib.getInstance().setAdditionalData(extraDatas)
                AppsFlyerLib.getInstance().setCustomerUserId(distinctId)
                // A dev key missing from the manifest becomes "", and init is still called with
                // it.
                val devKey = ManifestUtils.getString(activity, ManifestParams.TORTENOR_APPSFLYER_DEVKEY)?:""
                // init runs before start and registers the listener that receives the conversion
                // and attribution callbacks.
                AppsFlyerLib.getInstance().init(devKey, conversionDataListener, activity)
                AppsFlyerLib.getInstance().start(activity)
            }

            // Debug logging depends only on the SDK config flag and is set whether or not an
            // activity was found.
            if(BaseSdkLocalConfig.get().isLog ){
                AppsFlyerLib.getInstance().setDebugLog(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }


    /**
     * Null inputs are stored as "", so initParamsMap still includes those keys. sdkVersion is read
     * again from config on every call.
     */
    override fun setBaseParams(channelId: String?, deviceId: String?) {
        this.channelId = channelId?:""
        this.deviceId = deviceId?:""
        sdkVersion = BaseSdkLocalConfig.get().appPackageInfo?.sdkVersion?:""
    }

    /**
     * Setting a user clears the role, so later events carry no roleId until setRoleId is called
     * again.
     */
    override fun setUserId(userId: String?) {
        this.userId = userId?:""
        roleId =null
    }

    /**
     * Stores the role for event parameters and sends AppsFlyer additional data containing the
     * current distinct id and the given role id as ta_account_id.
     */
    override fun setRoleId(roleId: String?) {
        this.roleId = roleId?:""
        val distinctId = DataTrackManager.get().distinctId
        val extraDatas: MutableMap<String, Any?> = LinkedHashMap()
        extraDatas["ta_distinct_id"] = distinctId
        extraDatas["ta_account_id"] = roleId
        AppsFlyerLib.getInstance().setAdditionalData(extraDatas)
    }

    override fun trackMediaEvent(eventName: String?, paramsMap: Map<String, *>?) {
        try {
            // Base parameters go in first, so a caller key with the same name, such as userId,
            // replaces the stored value.
            val paramsMapTemp: MutableMap<String, Any?> = LinkedHashMap()
            paramsMapTemp.putAll(initParamsMap())
            if(paramsMap!=null){
                paramsMapTemp.putAll(paramsMap)
            }
            TortenorLogger.d("trackMediaEvent eventName_${eventName},paramsMap:${JsonBox.get().toJsonString(paramsMapTemp) }" )
            // Without a current activity, no event is sent; only the debug line above is logged.
            val activity = ContextUtils.get().activity
           val applicationContext = activity?.applicationContext
            if(applicationContext!=null){

                AppsFlyerLib.getInstance().logEvent(
                    applicationContext,
                    eventName,
                    paramsMapTemp,
                    object: AppsFlyerRequestListener {
                        // The listener only logs the outcome of the send.
                        override fun onSuccess() {
                            TortenorLogger.d("trackMediaEvent Event_${eventName} sent successfully" )
                        }
                        override fun onError(errorCode: Int, errorDesc: String) {
                            TortenorLogger.d("trackMediaEvent Event failed to be sent:\n" +
                                    "Error code: $errorCode\n"
                                    +"Error description: $errorDesc")
                        }
                    })
            }

        }catch (e:Exception){
            e.printStackTrace()
        }catch (e:Error){
            e.printStackTrace()

        }

    }

    override fun trackMediaPayEvent(
        eventName: String?,
        paramsMap: Map<String, *>?
    ) {
        try {
            val paramsMapTemp: MutableMap<String, Any?> = LinkedHashMap()
            paramsMapTemp.putAll(initParamsMap())
            if(paramsMap!=null){
                paramsMapTemp.putAll(paramsMap)
            }
            TortenorLogger.d("trackMediaPayEvent eventName_${eventName},paramsMap:${JsonBox.get().toJsonString(paramsMapTemp) }" )
            // Map the purchase fields onto AppsFlyer's standard purchase parameters
            if(paramsMap!=null){
                // Only non-null caller values are copied. For example, {amount: 9.99, currency:
                // USD} adds af_revenue 9.99 and af_currency USD, and the original amount and
                // currency keys stay in the map as well.
                paramsMap["amount"]?.let {
                    paramsMapTemp["af_revenue"] = it
                }
            }
            if(paramsMap!=null){
                paramsMap["currency"]?.let {
                    paramsMapTemp["af_currency"] = it
                }
            }
            if(paramsMap!=null){
                // goodsId becomes af_content_type and productId becomes af_content_id.
                paramsMap["goodsId"]?.let {
                    paramsMapTemp["af_content_type"] = it
                }
            }
            if(paramsMap!=null){
                paramsMap["productId"]?.let {
                    paramsMapTemp["af_content_id"] = it
                }
            }
            if(paramsMap!=null){
                paramsMap["goodsName"]?.let {
                    paramsMapTemp["goodsName"] = it
                }
            }

            // Every pay event is sent under this fixed name, and the caller's eventName appears
            // only in the log text.
            val AF_PURCHASE = "af_purchase"
            val activity = ContextUtils.get().activity
            val applicationContext = activity?.applicationContext
            // As in trackMediaEvent, no purchase is sent when there is no current activity.
            if(applicationContext!=null){
                AppsFlyerLib.getInstance().logEvent(
                    applicationContext,
                    AF_PURCHASE,
                    paramsMapTemp,
                    object: AppsFlyerRequestListener {
                        override fun onSuccess() {
                            TortenorLogger.d("trackMediaEvent Event_${eventName} sent successfully" )
                        }
                        override fun onError(errorCode: Int, errorDesc: String) {
                            TortenorLogger.d("trackMediaPayEvent Event failed to be sent:\n" +
                                    "Error code: $errorCode\n"
                                    +"Error description: $errorDesc")
                        }
                    })
            }
        }catch (e:Exception){
            e.printStackTrace()
        }catch (e:Error){
            e.printStackTrace()

        }
    }

    /**
     * Builds base parameters from stored identity and skips fields that were never set. After
     * setBaseParams and setUserId these fields hold "" rather than being absent. The map is a
     * HashMap, so the key order seen in the merged map and its JSON log is not fixed.
     */
    private fun initParamsMap(): Map<String, Any?> {
        val extraDatas: MutableMap<String, Any?> = HashMap()
        userId?.let {
            extraDatas["userId"] = it
        }
        channelId?.let {
            extraDatas["channelId"] = it
        }
        deviceId?.let {
            extraDatas["deviceId"] = it
        }
        roleId?.let {
            extraDatas["roleId"] = it
        }
        sdkVersion?.let {
            extraDatas["sdkVersion"] = it
        }
        return extraDatas
    }

    /**
     * Builds a Bundle holding the same identity fields as initParamsMap, except sdkVersion.
     */
    private fun initBundle(): Bundle {
        val extraDatas: Bundle = Bundle()
        userId?.let {
            extraDatas.putString("userId", it)
        }
        channelId?.let {
            extraDatas.putString("channelId", it)
        }
        deviceId?.let {
            extraDatas.putString("deviceId", it)
        }
        roleId?.let {
            extraDatas.putString("roleId", it)
        }
        return extraDatas
    }

}
