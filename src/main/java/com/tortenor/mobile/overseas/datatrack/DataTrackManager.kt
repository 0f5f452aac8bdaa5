/*
 * Sends every analytics event the SDK reports, through one lazily created instance. It wraps a
 * ThinkingAnalyticsSDK instance for events, user profiles and super properties, forwards
 * ad-attribution events to the AppsFlyer, Firebase and Facebook media managers, and hands channel
 * events to an injected ChannelTrackManager. Construction reads manifest flags, starts the
 * ThinkingData instance when a context is available and registers the device-scoped one-shot event
 * names. Once-only events are recorded as boolean flags in a SharedPreferences file, keyed by
 * event name for the device or by roleId plus event name for a role, so the limits survive
 * restarts. Media events also need the media switch on and an EN or JP channel, and role-scoped
 * limits depend on setRoleId being called first.
 */
package com.tortenor.mobile.overseas.datatrack

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import cn.thinkingdata.android.TDConfig
import cn.thinkingdata.android.TDPresetProperties
import cn.thinkingdata.android.ThinkingAnalyticsSDK
import cn.thinkingdata.android.utils.TDDataUtils
import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.commonbase.utils.AppUtils
import com.tortenor.mobile.commonbase.utils.ContextUtils
import com.tortenor.mobile.commonbase.utils.ManifestUtils
import com.tortenor.mobile.commonbase.utils.ReflectUtils
import com.tortenor.mobile.commonbase.utils.SharedPreferencesUtils
import com.tortenor.mobile.commonbase.utils.StringUtils
import com.tortenor.mobile.overseas.commonsdk.factory.DeviceIdFactory
import com.tortenor.mobile.overseas.commonsdk.setting.BaseSdkLocalConfig
import com.tortenor.mobile.overseas.datatrack.host.HostManager
import com.tortenor.mobile.overseas.datatrack.platform.appsflyer.AfMediaManager
import com.tortenor.mobile.overseas.datatrack.platform.facebook.FacebookMediaManager
import com.tortenor.mobile.overseas.datatrack.platform.firebase.FirebaseMediaManager
import com.tortenor.mobile.overseas.datatrack.properties.ChannelId
import com.tortenor.mobile.overseas.datatrack.properties.LoginDayParams
import java.text.SimpleDateFormat
import org.json.JSONException
import org.json.JSONObject

/**
 * 数数数据追踪的管理类
 * sdk里所有的埋点事件下发都是从这里下发的
 * 其中包含 数数数据埋点、渠道方数据埋点、媒体广告数据埋点
 */
class DataTrackManager private constructor() {
    /**
     * Null until initDataTrack builds it. Every SDK call below goes through ?., so calls made
     * before initialisation, or when no context existed at construction, do nothing.
     */
    private var tdInstance: ThinkingAnalyticsSDK? = null//数数实例
    private var channelTrackManager: ChannelTrackManager? = null//渠道数据埋点管理类
    /**
     * Starts as true but is overwritten from the manifest in init when a context exists. When
     * false, base params, user id, role id forwarding and all media events are dropped.
     */
    private var trackMediaEnable: Boolean = true//是否上报媒体广告数据事件
    /**
     * Filled by setIgnoreEvent. isEventNameAllowed compares against it by exact string equality.
     */
    private val ignoredEventNames = ArrayList<String>()//过滤的事件列表
    /**
     * Read from the manifest at initialisation and echoed as #app_id by dataTrackProperties.
     */
    private var appId=""//数数的 APPID

    /**
     * Loaded from BaseSdkLocalConfig on the first media call that finds it null. Once non-null it
     * is never re-read.
     */
    private var channelId: String? = null//渠道ID
    /**
     * Prefix for role-scoped once keys. While it is null, string concatenation yields keys that
     * begin with the literal text null.
     */
    private var currentRoleId: String? = null//当前的角色ID
    /**
     * Only the keys matter here; the Int values stay 0 and are never read. Keys have the form
     * roleId_event and are added on each role change but never removed. The sent flags themselves
     * live in SharedPreferences.
     */
    private val onlyUploadOneRoleEventMap = mutableMapOf<String, Int>()//单个RoleId每个事件都仅且需上报一次的，例如"first_story_skip"剧情跳过
    /**
     * Membership marks the events that both track overloads send at most once per device. The Int
     * values are never read.
     */
    private val onlyTrackEventMap = mutableMapOf<String, Int>()//单个设备需上报一次的，例如"sdk_splashpage_show"闪屏页出现

    /**
     * The media flag is read before initDataTrack so it is set when the SDK starts. Without a
     * context at construction nothing is initialised, and initDataTrack(context) must be called
     * later.
     */
    init {
        ContextUtils.get().context?.let {
            trackMediaEnable = ManifestUtils.getBoolean(it, DATA_TRACK_MEDIA_ENABLE)
            TortenorLogger.d("data_track_media_enable：${trackMediaEnable}")
            initDataTrack(it.applicationContext)
        }
        // Runs even without a context, so the once-per-device rules are in place before any track
        // call.
        initData()
    }

    /**
     * Adding a name here makes track send it only once per install, for as long as its flag stays
     * in the EventUploadAboutDevices preferences file.
     */
    private fun initData() {
        //初始化onlyTrackEventMap,
        onlyTrackEventMap["sdk_splashpage_show"] = 0
        onlyTrackEventMap["sdk_splashpage_dismiss"] = 0
        onlyTrackEventMap["sdk_init_start"] = 0
        onlyTrackEventMap["sdk_init_finish"] = 0
        onlyTrackEventMap["hotupdate_check"] = 0
        onlyTrackEventMap["hotupdate_download"] = 0
        onlyTrackEventMap["hotupdate_0_20"] = 0
        onlyTrackEventMap["hotupdate_21_40"] = 0
        onlyTrackEventMap["hotupdate_41_60"] = 0
        onlyTrackEventMap["hotupdate_61_80"] = 0
        onlyTrackEventMap["hotupdate_81_100"] = 0
        onlyTrackEventMap["hotupdate_files_check"] = 0
        onlyTrackEventMap["hotupdate_files_check_fail"] = 0
        onlyTrackEventMap["unzip_start"] = 0
        onlyTrackEventMap["unzip_finish"] = 0
        onlyTrackEventMap["unzip_finish_fail"] = 0
        onlyTrackEventMap["resource_load"] = 0
        onlyTrackEventMap["resource_load_finish"] = 0
        onlyTrackEventMap["resource_load_finish_fail"] = 0
        onlyTrackEventMap["sdk_login_start"] = 0
        onlyTrackEventMap["sdk_click_guest_btn"] = 0


        onlyTrackEventMap["sdk_click_fb_btn"] = 0
        onlyTrackEventMap["sdk_fb_auth_finish"] = 0
        onlyTrackEventMap["sdk_fb_auth_fail"] = 0


        onlyTrackEventMap["sdk_click_tw_btn"] = 0
        onlyTrackEventMap["sdk_tw_auth_finish"] = 0
        onlyTrackEventMap["sdk_tw_auth_fail"] = 0


        onlyTrackEventMap["sdk_click_google_btn"] = 0
        onlyTrackEventMap["sdk_google_auth_finish"] = 0
        onlyTrackEventMap["sdk_google_auth_fail"] = 0

        onlyTrackEventMap["sdk_click_yinji_btn"] = 0
        onlyTrackEventMap["sdk_click_bluepoch_btn"] = 0
        onlyTrackEventMap["sdk_click_captcha_btn"] = 0
        onlyTrackEventMap["sdk_captcha_finish"] = 0
        onlyTrackEventMap["sdk_captcha_fail"] = 0
        onlyTrackEventMap["sdk_pwd_set"] = 0
        onlyTrackEventMap["sdk_pwd_set_fail"] = 0
        onlyTrackEventMap["sdk_login_finish"] = 0
        onlyTrackEventMap["sdk_login_fail"] = 0
        onlyTrackEventMap["sdk_session_get"] = 0
        onlyTrackEventMap["sdk_session_get_fail"] = 0
        onlyTrackEventMap["start_game"] = 0
        onlyTrackEventMap["first_socket_connect"] = 0
    }


    /**
     * 初始化数数
     * @param context
     */
    fun initDataTrack(context: Context) {
        // HostManager URLs must be initialised before the data-track URL is read on the next line.
        HostManager.get().initUrls(context)
        // Delegates to the private overload, which keeps only the first successful initialisation.
        initDataTrack(context, HostManager.get().getDataTrackUrl())
    }
    /**
     * 初始化数数
     * @param context
     * @param url String 数数上报的地址
     */
    private fun initDataTrack(context: Context, url: String?) {
        // Makes initialisation idempotent: a later call, even with a different URL, keeps the
        // existing instance.
        if (tdInstance != null) return
        appId = ManifestUtils.getString(context, TORTENOR_SHUSHU_APPID).toString()
        TortenorLogger.d("数数科技：appID:${appId},url:${url}")
        // The instance is bound to the manifest appId and the HostManager URL. Both are fixed for
        // the life of the process because of the guard above.
        tdInstance = ThinkingAnalyticsSDK.sharedInstance(
            TDConfig.getInstance(
                context,
                appId,
                url
            )
        )

        // SDK log output is turned on only when the manifest flag is true.
        if (ManifestUtils.getBoolean(context, DATA_TRACK_LOG)) {
            ThinkingAnalyticsSDK.enableTrackLog(true)
        }
        //过滤自动采集的Activity
        resumeAutoTrackActivities(context)
        //特殊字段添加
        try {
            // Super properties are attached once at startup. A JSONException is caught, so
            // initialisation continues without them.
            tdInstance?.setSuperProperties(initSuperProperties(context))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        tdInstance?.trackFragmentAppViewScreen()
    }

    /**
     * Until this is called, trackChannelEvent silently drops events.
     */
    fun setChannelTrackManager(channelTrackManager: ChannelTrackManager) {
        this.channelTrackManager = channelTrackManager
    }
    /**
     * 开启自动收集
     */
    fun enableAutoTrack() {
        // 开启全埋点
        val eventTypeList: MutableList<ThinkingAnalyticsSDK.AutoTrackEventType> =
            ArrayList<ThinkingAnalyticsSDK.AutoTrackEventType>()
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START)// 开启 $AppStart 事件
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END)// 开启 $AppEnd 事件
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK)// 开启 $AppClick 事件
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN)// 开启 $AppViewScreen 事件
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL)// 开启 $AppInstall 事件
        // Initialisation does not start auto-tracking. Callers must invoke enableAutoTrack, and
        // the call does nothing while tdInstance is null.
        tdInstance?.enableAutoTrack(eventTypeList)
    }
    /**
     * 只保留 AUTO_TRACK_ACTIVITYS 中配置的 Activity 的自动采集，
     * 应用中其余的 Activity 全部忽略
     * @param context
     */
    private fun resumeAutoTrackActivities(context: Context) {
        // The comma-separated list of class names is read through ContextUtils' context, not the
        // context parameter.
        val autoTrackActivitys: String? =
            ContextUtils.get().context?.let {
                ManifestUtils.getString(
                    it, AUTO_TRACK_ACTIVITYS
                )
            }
        // An empty or missing list returns early, so no activity is ignored and auto-track covers
        // all of them.
        if (StringUtils.isEmptyOrNull(autoTrackActivitys)) return
        //配置中的 Activity 及其类的 hashCode
        val activitys = HashMap<String, Int>()

        // The split does not trim. A list like "a, b" yields " b", which has to match a manifest
        // activity name exactly.
        val mActivityLists: Array<String> = autoTrackActivitys!!.split(",").toTypedArray()

        for (itemActivity: String in mActivityLists) {
            // Each configured name is loaded by reflection, and its class hashCode is stored as
            // the kept marker.
            val cl: Class<*> = ReflectUtils.forName(itemActivity)
            activitys[itemActivity] = cl.hashCode()
        }
        val ignoredActivities: MutableList<Class<*>> = ArrayList<Class<*>>()
        val activities =
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES).activities ?: emptyArray()

        for (info: ActivityInfo in activities) {
            // Manifest activities whose name maps to a non-zero hash are kept; all others are
            // ignored. Example: config "x.Main" with manifest activities x.Main and x.Login
            // ignores only x.Login.
            if (activitys[info.name] != null && activitys[info.name] != 0) {
                continue
            }
            // Each ignored activity is loaded by reflection so the SDK receives Class objects.
            ignoredActivities.add(ReflectUtils.forName(info.name))
        }
        tdInstance?.ignoreAutoTrackActivities(ignoredActivities)
    }

    /**
     * 初始化公共属性
     * @param context
     * @return
     * @throws JSONException
     */
    @Throws(JSONException::class)
    private fun initSuperProperties(context: Context): JSONObject {
        // Values are a snapshot taken at initialisation. Later changes to BaseSdkLocalConfig are
        // not reflected unless setSuperProperties is called again.
        val jsonObject = JSONObject()
        // The constant 0 is sent as the string "0".
        jsonObject.put("os_type", OS_TYPE_ANDROID.toString())//操作系统类型（0：安卓）
        jsonObject.put("game_id", BaseSdkLocalConfig.get().gameId.toString())//游戏id
        jsonObject.put("game_code", BaseSdkLocalConfig.get().gameCode)//游戏code
        jsonObject.put("game_name", AppUtils.getAppName(context))//游戏名称
        jsonObject.put("app_packagename", context.packageName)//包名
        jsonObject.put("app_sdk_version", "1.2.10")//Sdk版本号
        jsonObject.put("app_subchannelid", BaseSdkLocalConfig.get().subChannelId)//子渠道id
        // If DeviceIdFactory has no creator, the value is null, and org.json's put with a null
        // value removes the key instead of storing it.
        jsonObject.put("cnadid", DeviceIdFactory.getDeviceIdCreate()?.getcnadId(context))//cnadid
        // oaid is always sent as an empty string.
        jsonObject.put("oaid", "")//oaid
        jsonObject.put("imsi", DeviceIdFactory.getDeviceIdCreate()?.getimsi(context))//imsi
        jsonObject.put("imei", DeviceIdFactory.getDeviceIdCreate()?.getimei(context))//imei
        jsonObject.put("uuid", DeviceIdFactory.getDeviceIdCreate()?.getuuid(context))//uuid

        return jsonObject
    }

    /**
     * 为所有上传事件添加通用属性
     * 设置公共属性。设置后，之后发送的所有事件都会带有公共属性。
     *
     * @param properties
     */
    fun setSuperProperties(properties: JSONObject) {
        tdInstance?.setSuperProperties(properties)
    }

    /**
     * 清除指定的公共属性。
     *
     * @param keys
     */
    fun removeSuperProperties(keys: List<String>) {
        // Keys are unset one at a time. Before initialisation this is a no-op.
        for (property: String in keys) {
            tdInstance?.unsetSuperProperty(property)
        }
    }

    /**
     * 获取操作系统。
     *
     * @return 操作系统名称，获取不到时返回 unknown
     */
    val osName: String get() {
        // Falls back to "unknown" when the instance or its preset properties are missing.
        val mOs: String? = tdInstance?.let {
            val presetProperties: TDPresetProperties? = it.presetProperties
            if (presetProperties != null) {
                presetProperties.os
            } else {
                null
            }
        }
        return mOs ?: "unknown"
    }

    /**
     * 获取设备ID，作为标识用户使用。
     *
     * @return 设备 ID。
     */
    val deviceId: String? get() {
        return tdInstance?.getDeviceId()
    }

    /**
     * 获取访客 ID，标识一个访客。
     *
     * @return 访客 ID，获取不到时返回空字符串。
     */
    val distinctId: String get() {
        // Returns an empty string when the instance is missing. anonymousId reads the same SDK
        // value but returns null instead.
        return tdInstance?.distinctId ?: ""
    }
    /**
     * 获取访客 ID，标识一个访客。
     * @return ThinkingData anonymous_id
     */
    val anonymousId: String? get() {
        // Same source as distinctId. Its nullability matters in dataTrackProperties, where a null
        // value drops the key.
        return tdInstance?.distinctId
    }
    /**
     * 安装归因一次推送
     * @param properties
     */
    fun trackAppInstall(properties: JSONObject) {
        tdInstance?.trackAppInstall()
    }

    /**
     * 解析 JSON 字符串中的用户属性，并检查属性名是否合法。
     * 目前不上报用户属性。
     * @param jsonString JSON 格式的字符串对象。
     */
    fun userProfileSetJson(jsonString: String) {
        val properties = HashMap<String, Any>()
        try {
            // Malformed JSON, or any failure while copying keys, is caught below, printed, and
            // ends the call.
            val jsonObject = JSONObject(jsonString)
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = jsonObject.get(key)
                properties[key] = value
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        if (!checkTDPropertiesLegal(properties)) return
    }

    /**
     * 设置用户属性。属性已存在时会覆盖，不存在时则创建。
     * 值为 null 的属性会被跳过，并附加 game_id。
     * @param properties 属性值Map对象。
     */
    fun profileSet(properties: HashMap<String, Any?>) {
        // The whole map is rejected if any key starts with #, and nothing is sent.
        if (!checkTDPropertiesLegal(properties)) return
        val jsonObject = JSONObject()
        for ((key, value) in properties) {
            // Null values are skipped, so they never reach the JSON object.
            if (value==null) continue
            jsonObject.put(key, value)
        }
        // Written last, so a caller-supplied game_id is always replaced by the configured one.
        jsonObject.put("game_id", BaseSdkLocalConfig.get().gameId.toString())
        tdInstance?.user_set(jsonObject)
    }

    /**
     * 用户登录，使用用户自定义 distinct Id
     * @param userId 终端用户的唯一标识
     */
    fun trackUserlogin(userId: String) {
        // Sets the SDK account id for the events that follow.
        tdInstance?.login(userId)
    }
    /**
     * 数数注销登录，并清除账号相关的公共属性
     */
    fun logout() {
        // Logs out first, then unsets the six account-related super properties so later events no
        // longer carry them.
        tdInstance?.logout()
        //清除账号相关的公共属性
        tdInstance?.unsetSuperProperty("account_id")
        tdInstance?.unsetSuperProperty("is_pay_account")
        tdInstance?.unsetSuperProperty("account_type")
        tdInstance?.unsetSuperProperty("account_tag")
        tdInstance?.unsetSuperProperty("account_register_time")
        tdInstance?.unsetSuperProperty("account_firstlogin_time")
    }

    /**
     * 事件追踪接口
     * @param eventName 事件名称
     */
    fun track(eventName: String) {
        // Only names registered in initData get the device once check. The flag is written before
        // sending, so the first call sends and every later call returns early.
        if (onlyTrackEventMap.containsKey(eventName)) {
            if (checkEventIsUploadAboutDevice(eventName)) {
                TortenorLogger.d("track 上传的数数埋点事件${eventName} 仅可上报一次，不再继续上报")
                return
            } else {
                updateEventUploadAboutDevice(eventName)
            }
        }
        TortenorLogger.d("track 上传的数数埋点事件${eventName}")
        tdInstance?.track(eventName)
    }
    /**
     * 事件追踪接口
     * @param eventName 事件名称
     * @param properties 附加属性。属性值Map对象。
     */
    fun track(eventName: String, properties: Map<String, *>?) {
        // A null or empty map falls back to the one-argument track, which applies the same once
        // rule.
        if (properties.isNullOrEmpty()) {
            TortenorLogger.e("track ->: properties is null.")
            track(eventName)
            return
        }
        // Legality is checked before the once check, so a rejected call does not use up an event's
        // single allowed send.
        if (!checkTDPropertiesLegal(properties)) return
        if (onlyTrackEventMap.containsKey(eventName)) {
            if (checkEventIsUploadAboutDevice(eventName)) {
                TortenorLogger.d("track 上传的数数埋点事件${eventName} 仅可上报一次，不再继续上报")
                return
            } else {
                updateEventUploadAboutDevice(eventName)
            }
        }
        // The map is converted with JSONObject's Map constructor.
        val jsonObject = JSONObject(properties)
        TortenorLogger.d("track 上传的数数埋点事件${eventName}，track_jsonObject ->:${jsonObject}")
        tdInstance?.track(eventName, jsonObject)
    }
    /**
     * 事件追踪接口：该事件在本设备上仅上报一次
     * @param eventName 事件名称
     */
    fun trackOnce(eventName: String) {
        // Unlike track, this applies the device once check to any event name, not just the names
        // from initData.
        if (checkEventIsUploadAboutDevice(eventName)) {
            TortenorLogger.d("trackOnce 上传的数数埋点事件${eventName} 仅可上报一次，不再继续上报")
            return
        } else {
            updateEventUploadAboutDevice(eventName)
        }
        TortenorLogger.d("trackOnce 上传的数数埋点事件${eventName}")
        tdInstance?.track(eventName)
    }
    /**
     * 事件追踪接口：该事件在本设备上仅上报一次
     * @param eventName 事件名称
     * @param properties 附加属性。属性值Map对象。
     */
    fun trackOnce(eventName: String, properties: Map<String, *>?) {
        if (properties.isNullOrEmpty()) {
            TortenorLogger.e("trackOnce ->: properties is null.")
            trackOnce(eventName)
            return
        }
        // As in track, a rejected map returns before the flag is touched.
        if (!checkTDPropertiesLegal(properties)) return
        if (checkEventIsUploadAboutDevice(eventName)) {
            TortenorLogger.d("trackOnce 上传的数数埋点事件${eventName} 仅可上报一次，不再继续上报")
            return
        } else {
            updateEventUploadAboutDevice(eventName)
        }
        val jsonObject = JSONObject(properties)
        TortenorLogger.d("trackOnce 上传的数数埋点事件${eventName}，track_jsonObject ->:${jsonObject}")
        tdInstance?.track(eventName, jsonObject)
    }
    /**
     * 判断设备本地是否有之前的上报记录
     * @param eventName
     * @return boolean 值
     */
    fun getFirstTimeFlag(eventName: String): Boolean {
        // Uses the EVENT_SP_FILE preferences file, separate from the EventUploadAboutDevices file
        // used by the track methods, so these flags do not affect their once checks.
        return SharedPreferencesUtils.getBoolean(ContextUtils.get().context, EVENT_SP_FILE, eventName)
    }
    /**
     * 标记本地设备的上报记录
     * @param eventName
     * @param isRecorded：标记本地设备是否已经上报
     */
    fun setFirstTimeFlag(eventName: String, isRecorded: Boolean) {
        SharedPreferencesUtils.setBoolean(ContextUtils.get().context, EVENT_SP_FILE, eventName, isRecorded)
    }

    /**
     * 添加不想上传到神策的事件
     * @param eventName
     */
    fun setIgnoreEvent(eventName: String) {
        // Duplicates are allowed; the list is only scanned for equality.
        ignoredEventNames.add(eventName)
    }
    /**
     * 添加不想上传到神策的一系列的事件
     * @param eventNameList
     */
    fun setIgnoreEvent(eventNameList: List<String>) {
        ignoredEventNames.addAll(eventNameList)
    }
    /**
     * 检测神策 事件属性值 key 是否是合法的：属性名不能以 $ 开头
     * @param properties
     * @return
     */
    private fun checkSensorsPropertiesLegal(properties: Map<String, Any>): Boolean {
        // Rejects the whole map on the first key starting with $.
        for (proKey: String in properties.keys) {
            if (proKey.startsWith("$")) {
                TortenorLogger.eInModule("module_overseas_datatrack", "Please do not startsWith('$') on the properties.")
                return false
            }
        }
        return true
    }
    /**
     * 检测数数 事件属性值 key 是否是合法的：属性名不能以 # 开头
     * @param properties
     * @return
     */
    private fun checkTDPropertiesLegal(properties: Map<String, *>): Boolean {
        // Rejects the whole map on the first key starting with #, logging once.
        for (proKey: String in properties.keys) {
            if (proKey.startsWith("#")) {
                TortenorLogger.e("Please do not startsWith('#') on the properties.")
                return false
            }
        }
        return true
    }
    /**
     * 检测上传神策的事件是否在忽略的事件列表里面
     * @param eventName
     * @return
     */
    private fun isEventNameAllowed(eventName: String): Boolean {
        // Linear scan; the first exact match returns false.
        for (ignoreEvent: String in ignoredEventNames) {
            if (ignoreEvent == eventName) {
                TortenorLogger.e("This eventName(${eventName})has been ignored) ")
                return false
            }
        }
        return true
    }
    /**
     * 返回事件常规公共属性
     * @return 常规公共属性
     */
    val dataTrackProperties: String get() {
        // Null super properties are passed on when there is no instance.
        val superJsonObject = if (tdInstance != null) tdInstance!!.superProperties else null
        val presetJsonObject = tdInstance?.presetProperties?.toEventPresetProperties()
        // Super and preset properties are combined by TDDataUtils, then the identifier fields are
        // added on top.
        val newJsonObject = TDDataUtils.mergeSuperJSONObject(superJsonObject, presetJsonObject)
        newJsonObject.put("#distinct_id", distinctId)
        // With no instance, anonymousId is null, so org.json removes the anonymous_id key instead
        // of writing it.
        newJsonObject.put("anonymous_id", anonymousId)
        newJsonObject.put("#app_id", appId)
        // Returned as a serialized JSON string rather than the object.
        return newJsonObject.toString()
    }

    //-----------------------------媒体方上报接口--------开始--------
    /**
     * 收集sdk 基础参数
     */
    fun setBaseParams(channelId: String?, deviceId: String?) {
        // All three media managers receive the same values, in a fixed order.
        if (!trackMediaEnable) return
        AfMediaManager.get().setBaseParams(channelId, deviceId)
        FacebookMediaManager.get().setBaseParams(channelId, deviceId)
        FirebaseMediaManager.get().setBaseParams(channelId, deviceId)
    }
    fun setUserId(userId: String?) {
        if (!trackMediaEnable) return
        AfMediaManager.get().setUserId(userId)
        FacebookMediaManager.get().setUserId(userId)
        FirebaseMediaManager.get().setUserId(userId)
    }
    fun setRoleId(roleId: String?) {
        // Repeating the same role returns early, so the role map is not seeded again.
        if (currentRoleId == roleId) return
        // The role is stored before the media switch check, so currentRoleId follows the game even
        // when media reporting is off. In that case, though, no role keys are seeded.
        currentRoleId = roleId
        if (!trackMediaEnable) return
        AfMediaManager.get().setRoleId(roleId)
        FacebookMediaManager.get().setRoleId(roleId)
        FirebaseMediaManager.get().setRoleId(roleId)
        // Seeding runs after currentRoleId is updated, so the new keys carry the new role's
        // prefix.
        initOnlyUploadOneRoleEventMap()
    }

    private fun initOnlyUploadOneRoleEventMap() {
        //初始化onlyUploadOneRoleEventMap
        onlyUploadOneRoleEventMap[currentRoleId + "_first_story_skip"] = 0
        onlyUploadOneRoleEventMap[currentRoleId + "_plot_progress_1_1"] = 0
        onlyUploadOneRoleEventMap[currentRoleId + "_plot_progress_1_4"] = 0
        onlyUploadOneRoleEventMap[currentRoleId + "_plot_progress_3_14"] = 0
        onlyUploadOneRoleEventMap[currentRoleId + "_plot_progress_3_15"] = 0
        onlyUploadOneRoleEventMap[currentRoleId + "_chapter_progress_1"] = 0
        onlyUploadOneRoleEventMap[currentRoleId + "_chapter_progress_2"] = 0
        onlyUploadOneRoleEventMap[currentRoleId + "_chapter_progress_3"] = 0
        onlyUploadOneRoleEventMap[currentRoleId + "_game_summon_01"] = 0
        onlyUploadOneRoleEventMap[currentRoleId + "_roleLevel_5_achieve"] = 0
        onlyUploadOneRoleEventMap[currentRoleId + "_roleLevel_10_achieve"] = 0
        onlyUploadOneRoleEventMap[currentRoleId + "_roleLevel_15_achieve"] = 0
        onlyUploadOneRoleEventMap[currentRoleId + "_roleLevel_20_achieve"] = 0
        onlyUploadOneRoleEventMap[currentRoleId + "_first_purchase"] = 0
    }


    /**
     * 媒体事件上报（仅 EN、JP 渠道），角色维度的部分事件仅上报一次
     * @param eventName 事件名称
     * @param paramsMap 附加属性。属性值Map对象。
     */
    fun trackMediaEvent(eventName: String?, paramsMap: Map<String, Any?>?) {
        // Order of checks: media switch, empty name, then channel, then the role once check.
        if (!trackMediaEnable) return
        TortenorLogger.d("上报媒体数据埋点trackMediaEvent $eventName \tparamsMap：$paramsMap")
        // A null or empty name is logged and dropped.
        if (eventName.isNullOrEmpty()) {
            TortenorLogger.d("上传的媒体事件$eventName 为null，不上报")
            return
        }

        // The channel is cached after the first lookup.
        if (channelId == null) {
            channelId = BaseSdkLocalConfig.get().channelId
        }
        // Media events are sent only for the EN and JP channels, to AppsFlyer, Firebase and
        // Facebook.
        if (channelId == ChannelId.EN.id || channelId == ChannelId.JP.id) {
            // Example: role 1001 with event first_purchase checks the key 1001_first_purchase.
            // Names not seeded for the current role skip the check and are always forwarded.
            if (onlyUploadOneRoleEventMap.containsKey(currentRoleId + "_" + eventName)) {
                // The flag is kept in the EventUploadAboutDevices file, so the one-send rule
                // survives restarts even though the in-memory map does not.
                if (checkEventIsUploadAboutDevice(currentRoleId + "_" + eventName)) {
                    TortenorLogger.d("上传的媒体事件${currentRoleId}_${eventName} 仅可上报一次，不再继续上报")
                    return
                } else {
                    updateEventUploadAboutDevice(currentRoleId + "_" + eventName)
                }
            }
            // Forwarded to AppsFlyer, Firebase and Facebook, in that order.
            AfMediaManager.get().trackMediaEvent(eventName, paramsMap)
            FirebaseMediaManager.get().trackMediaEvent(eventName, paramsMap)
            FacebookMediaManager.get().trackMediaEvent(eventName, paramsMap)
        }
    }

    fun trackMediaPayEvent(eventName: String?, paramsMap: Map<String, Any?>?) {
        if (!trackMediaEnable) return
        TortenorLogger.d("上报媒体数据埋点trackMediaPayEvent $eventName \tparamsMap：$paramsMap")
        // Shares the cached channel with trackMediaEvent. There is no empty-name check and no role
        // once check here.
        if (channelId == null) {
            channelId = BaseSdkLocalConfig.get().channelId
        }
        if (channelId == ChannelId.EN.id || channelId == ChannelId.JP.id) {
            // The comparison is case-sensitive. A null name is not equal, so it takes the else
            // branch.
            if (eventName.equals("purchase", false)) {
                AfMediaManager.get().trackMediaPayEvent(eventName, paramsMap)
                FirebaseMediaManager.get().trackMediaPayEvent(eventName, paramsMap)
                FacebookMediaManager.get().trackMediaPayEvent(eventName, paramsMap)
            } else {
                AfMediaManager.get().trackMediaEvent(eventName, paramsMap)
                FirebaseMediaManager.get().trackMediaEvent(eventName, paramsMap)
                FacebookMediaManager.get().trackMediaEvent(eventName, paramsMap)
            }
        }
    }

    /**
     * 渠道事件上报，交由 ChannelTrackManager 处理
     * @param eventName
     * @param paramsMap
     */
    fun trackChannelEvent(eventName: String?, paramsMap: Map<String?, *>?) {
        // Dropped when no ChannelTrackManager has been set.
        channelTrackManager?.trackChannelEvent(eventName, paramsMap)
    }

    /**
     * first_open	首次开屏
     * @param paramsMap
     */
    fun trackMediaEventForFirstOpen(paramsMap: Map<String, Any?>?) {
        trackMediaEvent("first_open", paramsMap)
    }

    /**
     * register	游戏账号注册（设备维度仅上报一次）
     * @param paramsMap
     */
    fun trackMediaEventForRegister(paramsMap: Map<String, Any?>?) {
        // The device flag is set after the call whether or not trackMediaEvent forwarded it (media
        // off or another channel), so register is used up either way.
        if (checkEventIsUploadAboutDevice("register")) return
        else {
            trackMediaEvent("register", paramsMap)
            updateEventUploadAboutDevice("register")
        }
    }

    /**
     * creating_role	创建游戏角色
     * @param paramsMap
     */
    fun trackMediaEventForCreatingRole(paramsMap: Map<String, Any?>?) {
        trackMediaEvent("creating_role", paramsMap)
    }

    /**
     * role_login	角色登录
     * @param paramsMap
     */
    fun trackMediaEventForRoleLogin(paramsMap: Map<String, Any?>?) {
        trackMediaEvent("role_login", paramsMap)
    }

    /**
     * 创建角色后第1、3、7、8、14、30天登录时上报 login_dayN（roleId维度计算，仅且仅需上报一次）
     * @param roleId
     * @param roleRegisterTime
     * @param roleLoginTime
     */
    fun uploadMediaEventForLoginDay(roleId: String?, roleRegisterTime: Long?, roleLoginTime: Long?) {
        // Any missing argument ends the call without sending.
        if (roleId == null || roleRegisterTime == null || roleLoginTime == null) return
        try {
            TortenorLogger.d("roleRegisterTime:${roleRegisterTime}\troleLoginTime:${roleLoginTime}")
            // Truncates the registration time to the start of its day by formatting and re-parsing
            // it.
            val formatStartTime = formattingTime(roleRegisterTime)
            TortenorLogger.d("角色注册时间时分秒置为0的时间戳：$formatStartTime")
            // Elapsed time since that day start is divided by DAY_TIMESTAMP and truncated toward
            // zero. Example: a login 1.5 units after the day start gives day 1. A login earlier
            // than the day start gives 0 or a negative day.
            val day = ((roleLoginTime - formatStartTime) / LoginDayParams.DAY_TIMESTAMP).toInt()
            TortenorLogger.d("day:$day")
            //注意 day = 0 的情况，应该是在同一天
            when (day) {
                // Only days 1, 3, 7, 8, 14 and 30 report; any other value, including 0, falls to
                // the empty else. A day that passes without a login is never made up later.
                1 -> {
                    // Each branch checks the flag, sends, then marks it, keyed roleId_login_dayN.
                    // These keys are not seeded in the role map, so trackMediaEvent does not check
                    // them again.
                    if (!checkMediaEventIsUploadAboutRole(roleId, "login_day1")) {
                        trackMediaEvent("login_day1", null)
                        updateMediaEventUploadAboutRole(roleId, "login_day1")
                    }
                }
                3 -> {
                    if (!checkMediaEventIsUploadAboutRole(roleId, "login_day3")) {
                        trackMediaEvent("login_day3", null)
                        updateMediaEventUploadAboutRole(roleId, "login_day3")
                    }
                }
                7 -> {
                    if (!checkMediaEventIsUploadAboutRole(roleId, "login_day7")) {
                        trackMediaEvent("login_day7", null)
                        updateMediaEventUploadAboutRole(roleId, "login_day7")
                    }
                }
                14 -> {
                    if (!checkMediaEventIsUploadAboutRole(roleId, "login_day14")) {
                        trackMediaEvent("login_day14", null)
                        updateMediaEventUploadAboutRole(roleId, "login_day14")
                    }
                }
                30 -> {
                    if (!checkMediaEventIsUploadAboutRole(roleId, "login_day30")) {
                        trackMediaEvent("login_day30", null)
                        updateMediaEventUploadAboutRole(roleId, "login_day30")
                    }
                }
                8 -> {
                    if (!checkMediaEventIsUploadAboutRole(roleId, "login_day8")) {
                        trackMediaEvent("login_day8", null)
                        updateMediaEventUploadAboutRole(roleId, "login_day8")
                    }
                }
                else -> {
                }
            }
        } catch (e: java.lang.Exception) {
            // Exceptions from the time arithmetic or the forwarding are printed and swallowed.
            e.printStackTrace()
        }
    }

    /**
     * 设备首次打开后第1、3、7、8、14、30天打开时上报 login_device_dayN（设备维度计算，仅且仅需上报一次）
     */
    fun uploadMediaEventForDeviceRetention() {
        // The first-open time is stored in the same preferences file as the once flags.
        var firstOpenTime =
            SharedPreferencesUtils.getLong(ContextUtils.get().context, EVENT_UPLOAD_ABOUT_DEVICES, FIRST_OPEN_TIME)
        // A stored 0 is treated as the first run: the current time is saved and used as the start.
        if (firstOpenTime == 0L) {
            firstOpenTime = System.currentTimeMillis()
            SharedPreferencesUtils.setLong(
                ContextUtils.get().context,
                EVENT_UPLOAD_ABOUT_DEVICES,
                FIRST_OPEN_TIME,
                firstOpenTime
            )
        }
        val nowOpenTime = System.currentTimeMillis()
        try {
            TortenorLogger.d("设备级别的留存 firstOpenTime:${firstOpenTime}\tnowOpenTime:${nowOpenTime}")
            // On the first run the start and now fall on the same day, so day is 0 and nothing is
            // sent.
            val formatStartTime = formattingTime(firstOpenTime)
            // Same truncation and division as uploadMediaEventForLoginDay, but counted from device
            // first open.
            val day = ((nowOpenTime - formatStartTime) / LoginDayParams.DAY_TIMESTAMP).toInt()
            TortenorLogger.d("设备级别的留存 day:$day")
            //注意 day = 0 的情况，应该是在同一天
            when (day) {
                // Device keys like login_device_day1 use the bare name, with the same check, send,
                // mark order as the role version.
                1 -> {
                    if (!checkEventIsUploadAboutDevice("login_device_day1")) {
                        trackMediaEvent("login_device_day1", null)
                        updateEventUploadAboutDevice("login_device_day1")
                    }
                }
                3 -> {
                    if (!checkEventIsUploadAboutDevice("login_device_day3")) {
                        trackMediaEvent("login_device_day3", null)
                        updateEventUploadAboutDevice("login_device_day3")
                    }
                }
                7 -> {
                    if (!checkEventIsUploadAboutDevice("login_device_day7")) {
                        trackMediaEvent("login_device_day7", null)
                        updateEventUploadAboutDevice("login_device_day7")
                    }
                }
                14 -> {
                    if (!checkEventIsUploadAboutDevice("login_device_day14")) {
                        trackMediaEvent("login_device_day14", null)
                        updateEventUploadAboutDevice("login_device_day14")
                    }
                }
                30 -> {
                    if (!checkEventIsUploadAboutDevice("login_device_day30")) {
                        trackMediaEvent("login_device_day30", null)
                        updateEventUploadAboutDevice("login_device_day30")
                    }
                }
                8 -> {
                    if (!checkEventIsUploadAboutDevice("login_device_day8")) {
                        trackMediaEvent("login_device_day8", null)
                        updateEventUploadAboutDevice("login_device_day8")
                    }
                }
                else -> {
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shared by every once rule. Device events use the bare name and role events the roleId_
     * prefix, so both share one key namespace in EventUploadAboutDevices.
     */
    private fun checkEventIsUploadAboutDevice(eventName: String): Boolean {
        return SharedPreferencesUtils.getBoolean(ContextUtils.get().context, EVENT_UPLOAD_ABOUT_DEVICES, eventName)
    }

    /**
     * Writes true; no code here ever resets a flag to false.
     */
    private fun updateEventUploadAboutDevice(eventName: String) {
        SharedPreferencesUtils.setBoolean(ContextUtils.get().context, EVENT_UPLOAD_ABOUT_DEVICES, eventName, true)
    }

    /**
     * Builds the same roleId_event key format as trackMediaEvent's role checks.
     */
    private fun checkMediaEventIsUploadAboutRole(roleId: String, eventName: String): Boolean {
        return SharedPreferencesUtils.getBoolean(
            ContextUtils.get().context,
            EVENT_UPLOAD_ABOUT_DEVICES,
            roleId + "_" + eventName
        )
    }

    private fun updateMediaEventUploadAboutRole(roleId: String, eventName: String) {
        SharedPreferencesUtils.setBoolean(
            ContextUtils.get().context,
            EVENT_UPLOAD_ABOUT_DEVICES,
            roleId + "_" + eventName,
            true
        )
    }

    /**
     * 得到时分秒置为0的时间戳
     * @param timestamp
     * @return 解析失败时返回 0
     */
    private fun formattingTime(timestamp: Long?): Long {
        // Any exception, including a null timestamp, is swallowed and 0 is returned. The caller's
        // day count then becomes very large, so no branch matches.
        try {
            TortenorLogger.d("formattingTime 原时间戳:$timestamp")
            // A new formatter is created per call, so no SimpleDateFormat instance is shared. It
            // uses the default time zone and locale.
            val sdf = SimpleDateFormat(PATTERN)
            val targetDateString = sdf.format(timestamp)
            TortenorLogger.d("时分秒置为0的时间字符串：$targetDateString")
            // Parsing the date-only string gives midnight of that day in the default time zone.
            val targetTime = sdf.parse(targetDateString)
            TortenorLogger.d("时分秒置为0的时间Date：$targetTime")
            return targetTime.time
        } catch (e: Exception) {

        }
        return 0
    }
    //-----------------------------媒体方上报接口--------结束--------

    companion object {
        const val DATA_TRACK_LOG = "data_track_log"//数数log标识
        const val AUTO_TRACK_ACTIVITYS = "data_track_activitys"//自动收集的activity 的标识
        const val TORTENOR_SHUSHU_APPID = "tortenor_shushu_appId"//数数的 appID 的标识
        /**
         * Preferences file for getFirstTimeFlag and setFirstTimeFlag only.
         */
        const val EVENT_SP_FILE = "event_sp_file"//本地sp保存事件日志的标识
        const val OS_TYPE_ANDROID = 0//0：安卓

        const val DATA_TRACK_MEDIA_ENABLE="data_track_media_enable" //媒体广告数据事件上报开关
        const val FIRST_OPEN_TIME="first_open_time"//设备首次打开时间
        /**
         * Preferences file holding every once flag and the first-open time.
         */
        const val EVENT_UPLOAD_ABOUT_DEVICES="EventUploadAboutDevices"
        /**
         * A date-only pattern, so format and parse drop the time of day.
         */
        const val PATTERN="yyyy-MM-dd"

        private var instance: DataTrackManager? = null
            get() {
                if (field == null) {
                    field = DataTrackManager()
                }
                return field
            }

        @Synchronized
        fun get(): DataTrackManager {
            // The getter assigns the field before returning, so the !! here does not throw.
            return instance!!
        }
    }
}
