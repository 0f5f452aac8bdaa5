/*
 * Implements the channel-independent half of a game SDK facade. The game calls init, login, pay,
 * role and UI methods here, and this class adds tracking, server verification and pay-status
 * upload before handing channel-specific steps to abstract hooks that subclasses implement.
 * Channel outcomes come back through the OnChannelListener built in channelSdkListener, which
 * updates the shared isInit and isLogin flags, moves token verification onto the main thread and
 * forwards results to the game's OnGameSdkListener. The game must call setSdkListener before
 * initSdk, and must call initSdk only after privacy consent. Pay requests create a server order
 * before channelDoPay runs, and a 500 ms window blocks repeated taps.
 */
package com.tortenor.mobile.overseas.frame.manager

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Looper

import com.google.firebase.messaging.FirebaseMessaging
import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.commonbase.receiver.EarphoneStatusListener
import com.tortenor.mobile.commonbase.screenshots.ScreenShotListenManager
import com.tortenor.mobile.commonbase.supportlib.JsonBox
import com.tortenor.mobile.commonbase.thread.ThreadProxy
import com.tortenor.mobile.commonbase.utils.ContextUtils
import com.tortenor.mobile.commonbase.utils.EarphoneReceiverUtils
import com.tortenor.mobile.commonbase.utils.FileUtils
import com.tortenor.mobile.commonbase.utils.ImageUtils
import com.tortenor.mobile.commonbase.utils.ManifestUtils
import com.tortenor.mobile.commonbase.utils.PermissionUtils
import com.tortenor.mobile.commonbase.utils.SharedPreferencesUtils
import com.tortenor.mobile.commonbase.widget.toast.ToastUtils
import com.tortenor.mobile.http.callback.ApiResultSilentCallback
import com.tortenor.mobile.http.callback.ApiResultToastCallback
import com.tortenor.mobile.overseas.commonsdk.bean.ApiResult
import com.tortenor.mobile.overseas.commonsdk.enum_.PayResultEnum
import com.tortenor.mobile.overseas.commonsdk.enum_.PayStatusEnum
import com.tortenor.mobile.overseas.commonsdk.setting.BaseSdkLocalConfig
import com.tortenor.mobile.overseas.commonsdk.util.CrashSightUtils
import com.tortenor.mobile.overseas.commonsdk.util.LanguageUtils
import com.tortenor.mobile.overseas.commonsdk.widget.toast.SdkLoading
import com.tortenor.mobile.overseas.datatrack.ChannelTrackManager
import com.tortenor.mobile.overseas.datatrack.DataTrackManager
import com.tortenor.mobile.overseas.frame.R
import com.tortenor.mobile.overseas.frame.activity.SoJumpActivity
import com.tortenor.mobile.overseas.frame.activity.StopServiceActivity
import com.tortenor.mobile.overseas.frame.channel.ChannelLoginCallbackInfo
import com.tortenor.mobile.overseas.frame.channel.ChannelUserRiskInfo
import com.tortenor.mobile.overseas.frame.channel.OnChannelListener
import com.tortenor.mobile.overseas.frame.constStatic.DeviceStats
import com.tortenor.mobile.overseas.frame.constStatic.SharePlatform
import com.tortenor.mobile.overseas.frame.controller.XfSdkInfoManager
import com.tortenor.mobile.overseas.frame.entity.GamePayInfo
import com.tortenor.mobile.overseas.frame.entity.GameRoleInfo
import com.tortenor.mobile.overseas.frame.entity.GameSdkUserInfo
import com.tortenor.mobile.overseas.frame.entity.Product
import com.tortenor.mobile.overseas.frame.entity.QueryProductDetailEntity
import com.tortenor.mobile.overseas.frame.entity.ShareMedia
import com.tortenor.mobile.overseas.frame.http.manager.ApiRequestManager
import com.tortenor.mobile.overseas.frame.http.openApi.OnGameSdkListener
import com.tortenor.mobile.overseas.frame.http.request.ApiRequestBean
import com.tortenor.mobile.overseas.frame.http.request.GamePayRequestBean
import com.tortenor.mobile.overseas.frame.http.request.GamePayStatusInfo
import com.tortenor.mobile.overseas.frame.http.request.LoginVerifyRequestBean
import com.tortenor.mobile.overseas.frame.http.response.GameSdkOrderInfo
import com.tortenor.mobile.overseas.frame.http.response.LoginVerifyResultInfo
import com.tortenor.mobile.overseas.frame.listener.ShareListener
import com.tortenor.mobile.overseas.frame.utils.AceUtil
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.UUID

import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses supply every channel step (login, logout, exit, pay, share, products, role events,
 * user center). This base class owns the shared state and the order in which tracking, server
 * calls and game callbacks happen around those hooks.
 */
abstract class GameSdkManagerImpl : GameSdkManager {

    /**
     * Keys of boolean manifest meta-data entries read through ManifestUtils; a missing entry is
     * read as false by the button queries below.
     */
    companion object {
        private const val Download_Channel = "DownloadChannel"
        private const val ISSHOW_COSTUMER_SERVICEBUTTON = "tortenor_isShowCostumerServiceButton"
        private const val ISSHOW_PCLOGINBUTTON = "tortenor_isShowPcLoginButton"
        private const val ISSHOW_USERCENTERBUTTON = "tortenor_isShowUserCenterButton"
    }

    /**
     * Registered in applicationOnCreate. It updates ContextUtils' current activity on create and
     * on resume, so later reads of ContextUtils.get().activity (toasts, permission requests, the
     * pay dialog, SoJump) target the activity most recently brought to the front.
     */
    private val mActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            ContextUtils.get().setCurrentActivity(activity)
        }
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {
            ContextUtils.get().setCurrentActivity(activity)
        }
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * Receives every result sent to the game; while it is null, results are dropped without
     * notice, and initSdk refuses to run.
     */
    internal var onXfSdkListener: OnGameSdkListener? = null
    /**
     * Set only by a successful channel init result and never cleared in this class.
     */
    private var isInit = false
    /**
     * Becomes true on the main thread once token verification succeeds; cleared on verification
     * error, channel logout and channel exit.
     */
    private var isLogin = false
    /**
     * Captured on the first loginSdk call only and used as the owner of the login loading dialog,
     * so later logins reuse that activity even if another one is current.
     */
    private var indexActivity: Activity? = null
    /**
     * Created lazily for each login verification and nulled after every result, so the next login
     * builds a fresh dialog.
     */
    private var loadingDialog: SdkLoading? = null
    /**
     * Non-null while a pay request shows its dialog; dismissPayDialog nulls it and stamps
     * lastPayTime, which starts the 500 ms repeat-pay window.
     */
    private var payDialog: SdkLoading? = null
    private var lastPayTime: Long = 0
    /**
     * Last role passed to createRole, enterGame, upgradRole or updateRole; openSoJump reads its
     * roleId.
     */
    private var roleInfo: GameRoleInfo? = null

    /**
     * Must run from Application.onCreate so the callbacks see the first activity as well as later
     * ones.
     */
    override fun applicationOnCreate(application: Application) {
        application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks)
    }

    override fun setSdkListener(onXfSdkListener: OnGameSdkListener?) {
        this.onXfSdkListener = onXfSdkListener
    }

    /**
     * Builds the bridge that the channel SDK reports into. Each callback mirrors one channel event
     * to the game listener and adjusts local state or server data on the way.
     */
    private fun channelSdkListener(): OnChannelListener {
        return object : OnChannelListener {
            override fun onChannelInitResult(apiResult: ApiResult<Void>) {
                // A failed init still notifies the game and still records the finish event; only
                // success sets isInit.
                if (apiResult.isSuccess) {
                    isInit = true
                }
                onXfSdkListener?.onInit(apiResult.code, apiResult.msg)
                DataTrackManager.get().trackOnce("sdk_init_finish")
            }

            override fun onChannelLoginResult(apiResult: ApiResult<ChannelLoginCallbackInfo>) {
                // On success the channel user id and token are sent for server verification, and
                // the game only hears the outcome after that step. Success with null data starts
                // no verification and sends no onLogin.
                if (apiResult.code == ApiResult.RESULT_SUCCESS_CODE) {
                    apiResult.data?.let {
                        gotoAuthChannelTokenInMainThread(it)
                    }
                } else {
                    // The failure message prefixes the channel's own message with a Chinese phrase
                    // meaning that login on the current platform failed.
                    onXfSdkListener?.onLogin(apiResult.code, "当前平台登录失败，${apiResult.msg}")
                }
            }

            override fun onChannelPayResult(apiResult: ApiResult<Any>) {
                onXfSdkListener?.onPay(apiResult.code, apiResult.msg)
                // The result data is turned into text and used as the order id; null data stays a
                // null id, so no status is uploaded.
                uploadPayStatus(apiResult.code, apiResult.data?.toString())
            }

            override fun onChannelLogoutResult(apiResult: ApiResult<Any>) {
                // Stored account data is cleared first, then the game is told, then isLogin drops
                // to false.
                XfSdkInfoManager.get().logoutAccount()
                onXfSdkListener?.onLogout(apiResult.code, apiResult.msg)
                isLogin = false
            }

            override fun onChannelExitResult(apiResult: ApiResult<Any>) {
                onXfSdkListener?.onExit(apiResult.code, apiResult.msg)
                isLogin = false
                // Stops the screenshot listening that initSdk started.
                ScreenShotListenManager.get().stopListen()
            }

            override fun onChannelRiskInfoChange(apiResult: ApiResult<ChannelUserRiskInfo>) {
                if (apiResult.isSuccess) {
                    // On success the channel's risk info is uploaded to the server; the game
                    // receives onAuthRealName in either case.
                    XfSdkInfoManager.get().uploadChannelRiskInfo(apiResult.data as ChannelUserRiskInfo)
                }
                onXfSdkListener?.onAuthRealName(apiResult.code, apiResult.msg)
            }

            override fun onChannelVisitorUpgrade(apiResult: ApiResult<Any>) {
                onXfSdkListener?.onVisitorUpgrade(apiResult.code, apiResult.msg)
            }

            override fun onChannelDataPropertiesChange(apiResult: ApiResult<Any>) {
                onXfSdkListener?.onDataPropertiesChange(apiResult.code, apiResult.msg)
            }
        }
    }

    override fun isSdkInit(): Boolean {
        return isInit
    }

    // 必须在隐私政策同意后手动调用
    override fun initSdk() {
        TortenorLogger.d("用户同意协议，开始初始化SDK")
        // Without a game listener, init stops here before any tracking, channel init or permission
        // request, so setSdkListener must come first.
        if (onXfSdkListener == null) {
            TortenorLogger.e("Please setonXfSdkListener first! ")
            return
        }
        DataTrackManager.get().trackOnce("sdk_init_start")
        // Device info and the package-name super property are set only when an application context
        // is available.
        ContextUtils.get().context?.let { applicationContext ->
            BaseSdkLocalConfig.get().initDeviceInfo(applicationContext)
            val xfSdkFramePropertiesJsonObject = object : JSONObject() {
                init {
                    put("package_name", applicationContext.packageName)
                }
            }
            DataTrackManager.get().setSuperProperties(xfSdkFramePropertiesJsonObject)
        }
        // The user_id and account_type super properties are removed so a new init does not carry a
        // previous account's identity; handleLoginSuccess sets them again after verification.
        val accountProperties = object : ArrayList<String>() {
            init {
                add("user_id")
                add("account_type")
            }
        }
        DataTrackManager.get().removeSuperProperties(accountProperties)
        try {
            JSONObject().apply {
                put(Download_Channel, BaseSdkLocalConfig.get().subChannelId)
            }
            // Auto tracking is enabled inside the try, so a failure is printed and init continues.
            DataTrackManager.get().enableAutoTrack()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 获取气泳设备号
        DataTrackManager.get().deviceId?.let {
            // When the tracker has a device id, it replaces the id in device info and is also
            // given to the crash reporter, so both report the same device.
            BaseSdkLocalConfig.get().deviceInfo?.updateDeviceId(it)
            CrashSightUtils.get().setDeviceId(it)
        }

        // Runs after the override above, so the base params carry the tracker's device id when one
        // existed.
        DataTrackManager.get().setBaseParams(BaseSdkLocalConfig.get().channelId, BaseSdkLocalConfig.get().deviceInfo?.deviceId)
        BaseSdkLocalConfig.get().deviceInfo?.anonymousId = DataTrackManager.get().anonymousId
        BaseSdkLocalConfig.get().deviceInfo?.distinctId = DataTrackManager.get().distinctId
        BaseSdkLocalConfig.get().deviceInfo?.osName = DataTrackManager.get().osName

        // The share flag from the manifest decides whether screenshots reach the game and what
        // isShowShareButton returns.
        isShare = ManifestUtils.getBoolean(ContextUtils.get().context!!, "tortenor_share")
        TortenorLogger.d("isShare:$isShare")
        // 初始化SDK 框架
        initFrameSdk()
        // 初始化渠道sdk
        initChannelSdk(channelSdkListener())
        // Registration and init calls are made in this order, with no check of their results.
        AceUtil.get().registerAceAnoInfoReceiver()
        AceUtil.get().initAce()
        // The screenshot listener is started and given its callback on the main thread.
        ThreadProxy.getInstance().runOnMainThread {
            ScreenShotListenManager.get().startListen()
            screenShot()
        }
        // The notification request, the first-open media report and the push-token fetch each
        // guard themselves, so calling initSdk again repeats none of the one-time steps.
        requestNotificationsPermissions()
        uploadMediaDataForFirstOpen()
        printFirebaseToken()
    }

    /**
     * Fetches the push token asynchronously. On success it stores the token as a tracking super
     * property and asks XfSdkInfoManager to upload it; a failed task is only logged. Both
     * Exception and Error are caught, so a failure in getInstance or getToken does not abort init.
     */
    private fun printFirebaseToken() {
        try {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    TortenorLogger.w("Fetching Fcm registration token failed", "${task.exception}")
                    return@addOnCompleteListener
                }
                // Get FireBase Registration token
                val fcmToken = task.result

                val fcmTokenPropertiesJsonObject = object : JSONObject() {
                    init {
                        put("au_token_push", fcmToken)
                    }
                }
                DataTrackManager.get().setSuperProperties(fcmTokenPropertiesJsonObject)
                // Upload errors are swallowed here; the same upload is tried again after each
                // successful login verification.
                runCatching { XfSdkInfoManager.get().uploadFcmToken() }
                // Log
                TortenorLogger.d("FirebaseMessaging Token", fcmToken)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }

    /**
     * Only API 33 and later need the POST_NOTIFICATIONS runtime permission, so older devices
     * return at once.
     */
    private fun requestNotificationsPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            return
        // 添加配置是否申请通知权限，默认申请
        val context = ContextUtils.get().context
        // An explicit false in the manifest disables the request. When the context is null this
        // check is skipped and the request goes ahead.
        if (context != null && !ManifestUtils.getBoolean(context, "tortenor_request_postnotificationsPermissions")) {
            TortenorLogger.d("配置申请通知权限为false，无需申请")
            return
        }

        // The stored flag records that the request was made, not whether it was granted, so the
        // system dialog is requested at most once per install.
        if (SharedPreferencesUtils.getBoolean(ContextUtils.get().context, "BaseSdkLocalConfig", "tortenor_request_postnotificationsPermissions")) {
            TortenorLogger.d("已经申请过通知权限了")
            return
        }

        val permissions = arrayOf("android.permission.POST_NOTIFICATIONS")
        // Request code 0; the answer arrives at onRequestPermissionsResult, which takes no action
        // here.
        ContextUtils.get().activity?.requestPermissions(permissions, 0)

        SharedPreferencesUtils.setBoolean(ContextUtils.get().context, "BaseSdkLocalConfig", "tortenor_request_postnotificationsPermissions", true)
    }

    /**
     * The first-open media event is reported once per install. The preference flag is written only
     * after trackMediaEventForFirstOpen returns, so an exception in that call leaves the flag
     * unset and the event is tried again on the next init.
     */
    private fun uploadMediaDataForFirstOpen() {
        if (SharedPreferencesUtils.getBoolean(ContextUtils.get().context, "BaseSdkLocalConfig", "tortenor_first_open")) {
            TortenorLogger.d("已经上报过激活的媒体数据了")
            return
        }
        val paramsMap = object : HashMap<String, Any?>() {
            init {
                put("channel_id", BaseSdkLocalConfig.get().channelId)
            }
        }
        DataTrackManager.get().trackMediaEventForFirstOpen(paramsMap)
        SharedPreferencesUtils.setBoolean(ContextUtils.get().context, "BaseSdkLocalConfig", "tortenor_first_open", true)
    }

    /**
     * Defaults to true until initSdk reads the manifest flag.
     */
    private var isShare = true
    /**
     * Replaces any earlier callback; each captured path goes to the game with the success code,
     * but only while sharing is enabled.
     */
    private fun screenShot() {

        ScreenShotListenManager.get().setListener(object : ScreenShotListenManager.OnScreenShotListener {
            override fun onShot(imagePath: String?) {
                TortenorLogger.d("监听到了截屏,截图路径是：$imagePath")
                if (isShare) {
                    onXfSdkListener?.onScreenShot(ApiResult.RESULT_SUCCESS_CODE, imagePath)
                }
            }
        })


    }

    /**
     * Earphone monitoring is opt-in through a manifest flag; with a null context the check is
     * skipped and the listener is installed.
     */
    private fun earphoneStatusListener() {
        val context = ContextUtils.get().context
        if (context != null && !ManifestUtils.getBoolean(context, "tortenor_earphone")) {
            return
        }
        setEarphoneStatusListener()
    }

    /**
     * The game receives code 1 for connected and 0 for disconnected, with message "2" for a wired
     * headset and "1" for a Bluetooth one. For example, unplugging a wired headset sends
     * onEarphoneStatusChange(0, "2").
     */
    private fun setEarphoneStatusListener() {
        EarphoneReceiverUtils.setEarphoneStatusListener(object : EarphoneStatusListener {
            override fun wiredHeadsetStatusChange(wiredHeadsetStatus: Boolean) {
                TortenorLogger.log("监听到有线耳机状态变更：$wiredHeadsetStatus")
                if (wiredHeadsetStatus) {
                    onXfSdkListener?.onEarphoneStatusChange(1, "2")
                    TortenorLogger.log("通知游戏——监听到有线耳机接入")
                } else {
                    onXfSdkListener?.onEarphoneStatusChange(0, "2")
                    TortenorLogger.log("通知游戏——监听到有线耳机拔出")
                }
            }

            override fun blueHeadsetStatusChange(bluetoothHeadsetStatus: Boolean) {
                TortenorLogger.log("监听到蓝牙耳机状态变更：$bluetoothHeadsetStatus")
                if (bluetoothHeadsetStatus) {
                    onXfSdkListener?.onEarphoneStatusChange(1, "1")
                    TortenorLogger.log("通知游戏——监听到蓝牙耳机接入")
                } else {
                    onXfSdkListener?.onEarphoneStatusChange(0, "1")
                    TortenorLogger.log("通知游戏——监听到蓝牙耳机断开连接")
                }
            }
        })
    }

    /**
     * No-op at this level.
     */
    override fun appReview(map: Map<String, Any>?) {}


    /**
     * A one-shot server init whose outcome is only logged; it does not affect isInit or the
     * channel init.
     */
    private fun initFrameSdk() {
        ApiRequestManager.get().requestInitFrameSdk(ApiRequestBean(), object : ApiResultSilentCallback<Any>(Any::class.java) {
            override fun onSuccess(apiResult: ApiResult<Any>) {
                TortenorLogger.d("init frame sdk success")
            }

            override fun onError(apiResult: ApiResult<Any>) {
                TortenorLogger.d("init frame sdk fail,code:${apiResult.code}, msg:${apiResult.msg}")
            }
        })
    }


    /**
     * The first call pins indexActivity for the login dialog. The channel login then runs on the
     * main thread, and its result returns through onChannelLoginResult.
     */
    override fun loginSdk() {
        if (indexActivity == null) {
            indexActivity = ContextUtils.get().activity
            TortenorLogger.d("indexActivity:$indexActivity")
        }
        DataTrackManager.get().trackOnce("sdk_login_start")
        ThreadProxy.getInstance().runOnMainThread {
            loginChannelSdk()
        }
    }

    override fun isLogin(): Boolean {
        return isLogin
    }

    /**
     * The channel confirms through onChannelLogoutResult, which clears account data and isLogin.
     */
    override fun logoutSdk() {
        ThreadProxy.getInstance().runOnMainThread {
            logoutChannelSdk()
        }
    }

    override fun exitSdk() {
        ThreadProxy.getInstance().runOnMainThread { exitChannelSdk() }
    }

    /**
     * The channel may report login on any thread, while the dialog and verification must start on
     * the main thread. The call runs directly when already on the main thread and is posted there
     * otherwise.
     */
    private fun gotoAuthChannelTokenInMainThread(channelLoginCallbackInfo: ChannelLoginCallbackInfo) {
        TortenorLogger.d("当前线程：${Thread.currentThread()},UI线程：${Looper.getMainLooper().thread}")
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            gotoAuthChannelToken(channelLoginCallbackInfo)
        } else {
            ThreadProxy.getInstance().runOnMainThread {
                gotoAuthChannelToken(channelLoginCallbackInfo)
            }
        }
    }

    /**
     * Shows a loading dialog, then sends the channel user id, token and extra args to the server
     * for verification. Each outcome closes the dialog and reports onLogin to the game.
     */
    private fun gotoAuthChannelToken(channelLoginCallbackInfo: ChannelLoginCallbackInfo) {
        try {
            // A dialog failure is only printed and verification still proceeds. If indexActivity
            // is null, no dialog is shown.
            if (loadingDialog == null) {
                loadingDialog = indexActivity?.let { SdkLoading(it) }
            }
            loadingDialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val loginVerifyRequestBean = LoginVerifyRequestBean()
        loginVerifyRequestBean.userId = channelLoginCallbackInfo.userId
        loginVerifyRequestBean.token = channelLoginCallbackInfo.token
        loginVerifyRequestBean.extArgs = channelLoginCallbackInfo.extArgs
        ApiRequestManager.get().requestAuthChannelToken(loginVerifyRequestBean.apply {
            userId = channelLoginCallbackInfo.userId
            token = channelLoginCallbackInfo.token
            extArgs = channelLoginCallbackInfo.extArgs
        }, object : ApiResultToastCallback<LoginVerifyResultInfo>(LoginVerifyResultInfo::class.java) {
            override fun onSuccess(apiResult: ApiResult<LoginVerifyResultInfo>) {
                // Any exception while storing the verified user is reported as a server data error
                // and tracked as a failed session; the loading dialog is closed and, unless the
                // login was already reported, the game receives a failed onLogin.
                try {
                    // Verify info and tracking properties are stored first, then risk info is
                    // uploaded. The game's onLogin and isLogin are posted to the main thread,
                    // while channelHandleLoginVerifySuccess and session tracking continue on the
                    // calling thread.
                    handleLoginSuccess(apiResult.data as LoginVerifyResultInfo)
                    handleLoginRiskInfo(channelLoginCallbackInfo.userRiskInfo)
                    ThreadProxy.getInstance().runOnMainThread {
                        loadingDialog?.cancel()
                        loadingDialog = null
                        onXfSdkListener?.onLogin(apiResult.code, apiResult.msg)
                        isLogin = true
                        TortenorLogger.d("渠道登录token校验成功")
                        runCatching { XfSdkInfoManager.get().uploadFcmToken() }
                    }
                    // Declared to throw JSONException. Because the onLogin block above was only
                    // posted, this throw can come after success was queued; the catch then checks
                    // isLogin so the game is not told of failure once success has been delivered.
                    channelHandleLoginVerifySuccess(apiResult)
                    val map = HashMap<String, Any>()
                    map["account_type"] = getUserType()
                    DataTrackManager.get().trackOnce("sdk_session_get", map)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.show(ContextUtils.get().activity?.getString(R.string.frames_server_data_error))
                    ThreadProxy.getInstance().runOnMainThread {
                        loadingDialog?.cancel()
                        loadingDialog = null
                        if (!isLogin) onXfSdkListener?.onLogin(-1, e.message)
                    }
                    // The exception goes to the crash reporter as an account error, and the
                    // failed-session event records the message with the server code, e.g. "bad
                    // data(0)".
                    CrashSightUtils.get().postAccountJavaException(e.message, e.stackTraceToString())
                    val map = HashMap<String, Any>()
                    map["result_msg"] = "${e.message}(${apiResult.code})"
                    map["account_type"] = getUserType()
                    DataTrackManager.get().trackOnce("sdk_session_get_fail", map)
                }
            }

            // On a verification error the game gets the server's code and message, the dialog
            // closes, isLogin is cleared, and a channel logout is started so the channel session
            // does not stay open without a verified account.
            override fun onError(apiResult: ApiResult<Any>) {
                ThreadProxy.getInstance().runOnMainThread {
                    onXfSdkListener?.onLogin(apiResult.code, apiResult.msg)
                    loadingDialog?.cancel()
                    loadingDialog = null
                    isLogin = false
                    TortenorLogger.d("渠道登录token校验失败,code:${apiResult.code}, msg:${apiResult.msg}")
                    logoutSdk()
                }
                // The failed-session event records the message with the code in parentheses
                // together with the current user type.
                val map = HashMap<String, Any>()
                map["result_msg"] = "${apiResult.msg}(${apiResult.code})"
                map["account_type"] = getUserType()
                DataTrackManager.get().trackOnce("sdk_session_get_fail", map)
            }
        })
    }

    /**
     * A login without channel risk info still succeeds; the missing upload is only logged.
     */
    private fun handleLoginRiskInfo(channelRiskInfo: ChannelUserRiskInfo?) {
        if (channelRiskInfo == null) {
            TortenorLogger.w("login success,but channelRiskInfo is null , can not upload riskinfo to server. ")
            return
        }
        XfSdkInfoManager.get().uploadChannelRiskInfo(channelRiskInfo)
    }

    /**
     * Stores the verified account first, so getUserInfo, getSessionId and the token used by pay
     * calls see the new account. The user_id and account_type super properties removed during init
     * are set again here. The register media event is sent only when firstJoin is true, and the
     * subclass hook runs last.
     */
    private fun handleLoginSuccess(verifyResultInfo: LoginVerifyResultInfo) {
        XfSdkInfoManager.get().setUserVerifyInfo(verifyResultInfo)
        val accountPropertiesJsonObject = object : JSONObject() {
            init {
                put("user_id", verifyResultInfo.userInfo?.userId)
                put("account_type", getUserType())
            }
        }
        DataTrackManager.get().setSuperProperties(accountPropertiesJsonObject)
        val paramsMap = object : HashMap<String, Any?>() {
            init {
                put("user_id", verifyResultInfo.userInfo?.userId)
            }
        }
        // 首次进入时上报注册的媒体数据
        if (verifyResultInfo.userInfo?.firstJoin == true) {
            DataTrackManager.get().trackMediaEventForRegister(paramsMap)
        }
        DataTrackManager.get().setUserId(verifyResultInfo.userInfo?.userId)
        handleChannelLoginSuccess()
    }

    /**
     * Builds the pay request from the logged-in user, the role snapshot and the game's order
     * fields. The server creates an order before the channel pay starts, and the game hears the
     * result through onPay either way.
     */
    override fun doPay(gamePayInfo: GamePayInfo) {
        // 支付时间间隔小于 500ms 不允许重复支付
        if (System.currentTimeMillis() - lastPayTime < 500) {
            return
        }
        // An existing dialog is reused rather than stacked.
        if (payDialog == null) {
            try {
                payDialog = ContextUtils.get().activity?.let { SdkLoading(it) }
                payDialog?.show()
            } catch (e: Exception) {
                CrashSightUtils.get().postSdkUIJavaException(e.message, e.stackTraceToString())
                e.printStackTrace()
            }
        }
        // User id and token come from the stored verify info, so both are null when no account is
        // verified. Every role field is null when gameRoleInfo is null.
        val bean = GamePayRequestBean()
        bean.userId = getUserInfo()?.userId
        bean.token = XfSdkInfoManager.get().currentUserVerifyInfo?.token
        bean.roleId = gamePayInfo.gameRoleInfo?.roleId
        bean.roleName = gamePayInfo.gameRoleInfo?.roleName
        bean.currentLevel = gamePayInfo.gameRoleInfo?.currentLevel
        bean.roleVipLvl = gamePayInfo.gameRoleInfo?.roleVipLvl
        bean.serverId = gamePayInfo.gameRoleInfo?.serverId
        bean.serverName = gamePayInfo.gameRoleInfo?.serverName
        bean.roleEstablishTime = gamePayInfo.gameRoleInfo?.roleEstablishTime
        bean.roleType = gamePayInfo.gameRoleInfo?.roleType
        bean.giveCurrencyNum = gamePayInfo.gameRoleInfo?.giveCurrencyNum
        bean.paidCurrencyNum = gamePayInfo.gameRoleInfo?.paidCurrencyNum
        bean.currencyNum = gamePayInfo.gameRoleInfo?.currencyNum
        bean.amount = gamePayInfo.amount
        bean.goodsId = gamePayInfo.goodsId
        bean.goodsName = gamePayInfo.goodsName
        bean.gameOrderId = gamePayInfo.gameOrderId
        bean.goodsDesc = gamePayInfo.goodsDesc
        bean.timestamp = gamePayInfo.timestamp
        bean.notifyUrl = gamePayInfo.notifyUrl
        bean.passBackParam = gamePayInfo.passBackParam
        bean.sign = gamePayInfo.sign
        bean.productId = gamePayInfo.productId
        bean.extraParams = gamePayInfo.extraParams
        bean.currency = gamePayInfo.currency
        bean.originAmount = gamePayInfo.originAmount
        bean.originCurrency = gamePayInfo.originCurrency

        // Only when the server order succeeds does channelDoPay receive the same bean. A server
        // error goes straight to the game through onPay without involving the channel.
        ApiRequestManager.get().requestDoPay(bean, object : ApiResultSilentCallback<GameSdkOrderInfo>(GameSdkOrderInfo::class.java) {
            override fun onSuccess(apiResult: ApiResult<GameSdkOrderInfo>) {
                ThreadProxy.getInstance().runOnMainThread {
                    dismissPayDialog()
                    channelDoPay(bean)
                }
            }

            override fun onError(apiResult: ApiResult<Any>) {
                ThreadProxy.getInstance().runOnMainThread {
                    dismissPayDialog()
                    onXfSdkListener?.onPay(apiResult.code, apiResult.msg)
                }
            }
        })
    }

    /**
     * The channel reports back through onChannelPayResult, which calls onPay and uploads the pay
     * status.
     */
    abstract fun channelDoPay(gamePayRequestBean: GamePayRequestBean)

    /**
     * Internal so subclasses can close the dialog from their own pay paths. Stamping the time here
     * starts the 500 ms window checked by doPay.
     */
    internal fun dismissPayDialog() {
        payDialog?.dismiss()
        payDialog?.cancel()
        payDialog = null
        lastPayTime = System.currentTimeMillis()
    }

    /**
     * Maps the channel pay result code onto a server status: success, channel cancel, SDK order
     * cancel, and every other code becomes error. For example, PayResultEnum.PAY_CANCEL.code is
     * uploaded as PayStatusEnum.CHANNEL_CANCEL.type. The user id and token come from the stored
     * verify info.
     */
    private fun uploadPayStatus(payStatus: Int, gameOrderId: String?) {
        if (gameOrderId == null) {
            return
        }
        val payStatusInfo = GamePayStatusInfo()
        payStatusInfo.userId = getUserInfo()?.userId
        payStatusInfo.orderId = gameOrderId
        payStatusInfo.token = XfSdkInfoManager.get().currentUserVerifyInfo?.token
        payStatusInfo.status = when (payStatus) {
            PayResultEnum.PAY_SUCCESS.code -> {
                PayStatusEnum.SUCCESS.type
            }

            PayResultEnum.PAY_CANCEL.code -> {
                PayStatusEnum.CHANNEL_CANCEL.type
            }

            PayResultEnum.GAMESDK_ORDER_CANCEL.code -> {
                PayStatusEnum.GAMESDK_CANCEL.type
            }

            else -> {
                PayStatusEnum.ERROR.type
            }
        }
        // A failure while serializing for the log is sent to the crash reporter, and the upload
        // still proceeds.
        try {
            TortenorLogger.d("\n支付 融合——上报订单状态数据：${JsonBox.get().toJsonString(payStatusInfo)}")
        } catch (e: Exception) {
            CrashSightUtils.get().postOtherJavaException(e.message, e.stackTraceToString())
            e.printStackTrace()
        }
        // The outcome is only logged and nothing is retried.
        ApiRequestManager.get().uploadPayStatus(payStatusInfo, object : ApiResultSilentCallback<Any>(Any::class.java) {
            override fun onSuccess(apiResult: ApiResult<Any>) {
                TortenorLogger.d("upload pay status success,orderId:${payStatusInfo.orderId}, payStatus:$payStatus")
            }

            override fun onError(apiResult: ApiResult<Any>) {
                TortenorLogger.d("upload pay status fail,orderId:${payStatusInfo.orderId}, payStatus:$payStatus, code:${apiResult.code}, msg:${apiResult.msg}")
            }
        })

    }

    /**
     * The public product query and product list methods delegate straight to these hooks.
     */
    abstract fun queryChannelProductList(queryProductDetailEntity: QueryProductDetailEntity)

    abstract fun getChannelProductList(): List<Product>?

    override fun queryProductList(queryProductDetailEntity: QueryProductDetailEntity) {
        queryChannelProductList(queryProductDetailEntity)
    }

    override fun getProductList(): List<Product>? {
        return getChannelProductList()
    }

    /**
     * Null when no verified account is stored.
     */
    override fun getSessionId(): String? {
        return XfSdkInfoManager.get().currentUserVerifyInfo?.sessionId
    }

    /**
     * loginSdk, logoutSdk and exitSdk call these on the main thread.
     */
    abstract fun loginChannelSdk()
    abstract fun logoutChannelSdk()
    abstract fun exitChannelSdk()
    @Throws(JSONException::class)
    abstract fun channelHandleLoginVerifySuccess(apiResult: ApiResult<LoginVerifyResultInfo>)
    /**
     * initSdk calls this last among its SDK setup steps, passing the bridge from
     * channelSdkListener.
     */
    abstract fun initChannelSdk(onChannelListener: OnChannelListener)
    abstract fun setChannelTrackManager(channelTrackManager: ChannelTrackManager)


    override fun getUserInfo(): GameSdkUserInfo? {
        return XfSdkInfoManager.get().currentUserVerifyInfo?.userInfo
    }

    override fun isAdult(): Boolean? {
        return false
    }

    override fun showUserCenter() {
        showChannelUserCenter()
    }

    /**
     * Reads the manifest flag; false when no context is available.
     */
    override fun isShowUserCenterButton(): Boolean {
        val context = ContextUtils.get().context
        return if (context != null) ManifestUtils.getBoolean(context, ISSHOW_USERCENTERBUTTON) else false
    }

    override fun openAccountBind() {
        this.openChannelAccountBind()
    }

    override fun isShowPcLoginButton(): Boolean {
        return ManifestUtils.getBoolean(ContextUtils.get().context!!, ISSHOW_PCLOGINBUTTON)
    }

    override fun pcLoginForQrcode() {
    }

    override fun unregisterSdk() {
    }

    override fun isShowUnregisterButton(): Boolean {
        return false;
    }

    /**
     * Null both when no verify info is stored and when it holds no user info.
     */
    override fun getUserRealNameStatus(): Boolean? {
        val verifyInfo = XfSdkInfoManager.get().currentUserVerifyInfo
        if (verifyInfo != null) {
            return verifyInfo.userInfo?.realNameStatus
        }
        return null
    }

    override fun isShowAgreementButton(): Boolean {
        return false;
    }

    override fun showAgreement() {
    }

    override fun isGamePad(): Boolean {
        return false
    }

    /**
     * The subclass decides the value, which is also written to tracking properties and session
     * events.
     */
    override fun getUserType(): Int {
        return getChannelUserType()
    }

    abstract fun getChannelUserType(): Int
    abstract fun showChannelUserCenter()
    abstract fun openChannelAccountBind()

    override fun isPlatformClientValid(sharePlatformId: Int): Boolean {
        return false
    }

    override fun updateGame(): Boolean {
        return false;
    }

    override fun setLanguage(language: String) {
    }

    override fun showVisitorUpgradeDialog() {
    }

    override fun showMinorLoginTipDialog() {
    }

    override fun showMinorPlayTimeOutDialog(timeOutHour: String) {
    }

    override fun showVisitorPlayTimeOutDialog() {
    }

    override fun showUserRealNameDialog() {
    }

    override fun showMinorLimitLoginTimeDialog() {
    }

    /**
     * Each role event stores the role for openSoJump, reports it through XfSdkInfoManager, then
     * calls the matching channel hook.
     */
    override fun createRole(roleInfo: GameRoleInfo) {
        this.roleInfo = roleInfo
        XfSdkInfoManager.get().createRole(roleInfo)

        channelCreateRole(roleInfo)
    }

    override fun enterGame(roleInfo: GameRoleInfo) {
        this.roleInfo = roleInfo
        XfSdkInfoManager.get().enterGame(roleInfo)
        // enterGame also passes the user id and role id to AceUtil.
        AceUtil.get().onUserLogin(getUserInfo()?.userId, roleInfo.roleId)
        channelEnterGame(roleInfo)
    }

    /**
     * Only the channel is notified; the stored roleInfo is kept.
     */
    override fun logoutRole(roleInfo: GameRoleInfo) {
        channelLogoutRole(roleInfo)
    }

    override fun upgradRole(roleInfo: GameRoleInfo) {
        this.roleInfo = roleInfo
        XfSdkInfoManager.get().upgradRole(roleInfo)
        channelUpgradRole(roleInfo)
    }

    override fun updateRole(roleInfo: GameRoleInfo) {
        this.roleInfo = roleInfo
        XfSdkInfoManager.get().updateRole(roleInfo)
        channelUpdateRole(roleInfo)
    }

    abstract fun channelUpdateRole(roleInfo: GameRoleInfo)
    abstract fun channelUpgradRole(roleInfo: GameRoleInfo)
    abstract fun channelCreateRole(roleInfo: GameRoleInfo)
    abstract fun channelEnterGame(roleInfo: GameRoleInfo)
    abstract fun channelLogoutRole(roleInfo: GameRoleInfo)

    /**
     * Checks and the permission request run on the main thread, and the file write runs in
     * saveImageToDCIM on a background thread. A missing file or a rejected extension shows the
     * failure toast.
     */
    override fun saveImage(imagePath: String) {
        ThreadProxy.getInstance().runOnMainThread {
            if (!FileUtils.isFileExists(imagePath)) {
                ToastUtils.show(ContextUtils.get().activity?.getString(R.string.frames_save_img_fail))
                return@runOnMainThread
            }
            if (!ImageUtils.checkImageExtension(imagePath)) {
                ToastUtils.show(ContextUtils.get().activity?.getString(R.string.frames_save_img_fail))
                return@runOnMainThread
            }
            // Android 13 and newer use the media images permission; older versions need external
            // storage write, since the image is written there.
            val permission: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            }
            // When the permission is already held, the image is saved at once; otherwise
            // RxPermissions asks for it and saves only after it is granted.
            if (PermissionUtils.checkPermission(ContextUtils.get().context!!, permission)) {
                saveImageToDCIM(imagePath)
            } else {
                RxPermissions(ContextUtils.get().activity!!).request(permission).subscribe { granted ->
                    if (granted) {
                        saveImageToDCIM(imagePath)
                    } else {
                        ToastUtils.show(ContextUtils.get().activity?.getString(R.string.frames_save_img_fail))
                    }
                }
            }
        }
    }

    /**
     * Decodes the source image, writes a PNG copy named with a random UUID into DCIM/<package
     * name>/, and asks the media scanner to index it. Success and failure are both shown as
     * toasts.
     */
    internal fun saveImageToDCIM(imagePath: String) {
        ThreadProxy.getInstance().execute {
            var file: File? = null;
            try {
                val dcimPath = File("${Environment.getExternalStorageDirectory()}/${Environment.DIRECTORY_DCIM}/${ContextUtils.get().context?.packageName}/")
                if (!dcimPath.exists()) {
                    dcimPath.mkdirs()
                }
                val u: Uri
                val opts = BitmapFactory.Options()
                // The full bitmap is decoded; outWidth stays -1 when the file cannot be decoded,
                // which is treated as not an image.
                opts.inJustDecodeBounds = false
                val bitmap = BitmapFactory.decodeFile(imagePath, opts)
                if (opts.outWidth == -1) {
                    TortenorLogger.d("保存图片失败：确认保存的是否是图片")
                    ToastUtils.show(ContextUtils.get().activity?.getString(R.string.frames_save_img_fail))
                    return@execute
                }
                file = File("$dcimPath/${UUID.randomUUID()}.png")
                file.createNewFile()
                val fos = FileOutputStream(file)
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
                fos.close()

                u = Uri.fromFile(file)
                ContextUtils.get().context?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, u))
                TortenorLogger.d("saveImage:$imagePath")
                ToastUtils.show(ContextUtils.get().activity?.getString(R.string.frames_save_img_success))
            } catch (e: Exception) {
                e.printStackTrace()
                TortenorLogger.d("保存图片失败：${e.message}")
                // Removes a partly written file when any step throws.
                file?.delete()
                ToastUtils.show(ContextUtils.get().activity?.getString(R.string.frames_save_img_fail))
            }
        }

    }

    override fun doShare(platform: SharePlatform, shareMedia: ShareMedia, shareListener: ShareListener?) {
        doChannelShare(platform, shareMedia, shareListener)
    }

    /**
     * 支持功能查询
     * 是否展示客服按钮
     *
     * @return true,展示
     */
    override fun isShowCostumerServiceButton(): Boolean {
        // Reads the manifest flag; false when no context is available.
        val context = ContextUtils.get().context
        return if (context != null) ManifestUtils.getBoolean(context, ISSHOW_COSTUMER_SERVICEBUTTON) else false
    }

    override fun openCostumerService(title: String?) {

        channelOpenCostumerService(title)
    }

    abstract fun channelOpenCostumerService(title: String?)

    /**
     * Reflects the manifest share flag read in initSdk, or true before init.
     */
    override fun isShowShareButton(): Boolean {
        return isShare
    }

    abstract fun doChannelShare(platform: SharePlatform, shareMedia: ShareMedia, shareListener: ShareListener?)

    abstract fun handleChannelLoginSuccess()

    /**
     * Builds a signed survey URL and opens it in SoJumpActivity. The JSON must hold "url" and
     * "id", since getString throws when either is missing; that error and any other are reported
     * to the crash reporter and nothing opens.
     */
    override fun openSoJump(paramsJson: String?) {
        try {
            val jsonObject = paramsJson?.let { JSONObject(it) }
            val url = jsonObject?.getString("url")
            val id = jsonObject?.getString("id")
            val sojump = roleInfo?.roleId
            val q_uid = XfSdkInfoManager.get().currentUserVerifyInfo?.userInfo?.userId
            val gameCode = BaseSdkLocalConfig.get().gameId
            val channelCode = BaseSdkLocalConfig.get().channelId
            val q_tdid = BaseSdkLocalConfig.get().deviceInfo?.deviceId
            val share_key = "YOUR_SOJUMP_SHARE_KEY"
            // The signature input joins id, role id, user id, game id, channel id, device id and
            // the share key in this order. Kotlin templates write a null value as the text "null".
            val sign = "$id$sojump$q_uid$gameCode$channelCode$q_tdid$share_key"

            val sb = StringBuilder()
            // Each SHA-1 byte is masked to 0..255 and written as two hex digits, e.g. byte 0x0A
            // becomes "a" and is padded to "0a", so the 20-byte digest yields 40 characters.
            val digest = MessageDigest.getInstance("SHA1").digest(sign.toByteArray())
            for (b in digest) {
                var hex = Integer.toHexString(b.toInt() and 0xFF)
                if (hex.length == 1) {
                    hex = "0$hex"
                }
                sb.append(hex)
            }

            // "?" starts the query only when the url has none; otherwise the parameters are joined
            // with "&".
            var separatorTag = "&"
            if (url != null && url.indexOf("?") == -1) {
                separatorTag = "?"
            }
                // The role id, user id, game id, channel id, device id and signature are appended;
                // id is part of the signature but is not sent as a parameter.
                val params = separatorTag + "sojumpparm=" + sojump + "&q60001=" + q_uid + "&q60002=" + gameCode + "&q60003=" + channelCode + "&q60004=" + q_tdid + "&parmsign=" + sb.toString()
            TortenorLogger.d("问卷星url各种参数：" +
                    "id:$id" +
                    "\nsojumpparm:$sojump" +
                    "\nq60001:$q_uid" +
                    "\nq60002:$gameCode" +
                    "\nq60003:$channelCode" +
                    "\nq60004:$q_tdid" +
                    "\nsign:$sb" +
                    "\nparams:$params" +
                    "\n")
            // Nothing opens when there is no current activity.
            ContextUtils.get().activity?.let {
                val intent = Intent(it, SoJumpActivity::class.java)
                intent.putExtra("url", url + params)
                it.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CrashSightUtils.get().postSdkUIJavaException(e.message, e.stackTraceToString())
        }
    }

    /**
     * Opens StopServiceActivity over the current activity; a start failure is reported to the
     * crash reporter.
     */
    override fun stopService() {
        ContextUtils.get().activity?.let {
            try {
                val intent = Intent(it, StopServiceActivity::class.java)
                it.startActivity(intent)
            } catch (e: Exception) {
                CrashSightUtils.get().postSdkUIJavaException(e.message, e.stackTraceToString())
                e.printStackTrace()
            }
        }
    }

    override fun isEarphoneContact(): Boolean {
        return EarphoneReceiverUtils.isEarphoneContact()
    }

    override fun isEmulator(): Int {
        return DeviceStats.IS_EMULATOR
    }

    /**
     * The earphone receiver is registered only for the activity whose class name matches the
     * main-activity name in the manifest.
     */
    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        TortenorLogger.d("生命周期变化：$activity is onCreate")
        if (activity::class.java.name == ManifestUtils.getString(activity, "tortenor_main_activity")) {
            //  注册耳机状态监听器
            EarphoneReceiverUtils.registerEarphoneReceiver()
            earphoneStatusListener()
        }
    }

    override fun onStart(activity: Activity) {
        TortenorLogger.d("生命周期变化：$activity is onStart")
    }

    /**
     * The SDK language is applied again on every resume, so each activity shown picks it up.
     */
    override fun onResume(activity: Activity) {
        TortenorLogger.d("生命周期变化：$activity is onResume")
        AceUtil.get().onAppResume()
        LanguageUtils.setLanguage(activity)
    }

    override fun onPause(activity: Activity) {
        TortenorLogger.d("生命周期变化：$activity is onPause")
        AceUtil.get().onAppPause()
    }

    override fun onStop(activity: Activity) {
        TortenorLogger.d("生命周期变化：$activity is onStop")
    }

    override fun onDestroy(activity: Activity) {
        TortenorLogger.d("生命周期变化：$activity is onDestroy")
    }

    override fun onRestart(activity: Activity) {
        TortenorLogger.d("生命周期变化：$activity is onRestart")
    }

    override fun onNewIntent(intent: Intent?) {
        TortenorLogger.d("生命周期变化 onNewIntent")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        TortenorLogger.d("生命周期 onActivityResult,requestCode：$requestCode， resultCode：$resultCode，data：$data")
    }

    /**
     * Tells the game 1 on entering and 0 on leaving multi-window mode, with the current activity's
     * pixel size, e.g. "width:1080,height:1200". Nothing is sent when no activity is available.
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration?) {
        val displayMetrics = ContextUtils.get().activity?.resources?.displayMetrics ?: return
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        if (isInMultiWindowMode) {
            onXfSdkListener?.onWindowsChange(1, "width:$width,height:$height")
            TortenorLogger.d("进入多窗口模式，width:$width,height:$height")
        } else {
            onXfSdkListener?.onWindowsChange(0, "width:$width,height:$height")
            TortenorLogger.d("退出多窗口模式，width:$width,height:$height")
        }
    }

    /**
     * Left empty, so the notification permission answer from requestNotificationsPermissions is
     * not handled here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    }

}
