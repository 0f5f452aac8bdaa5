package com.tortenor.mobile.overseas.frame.controller

import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.commonbase.utils.ContextUtils
import com.tortenor.mobile.commonbase.utils.ManifestUtils
import com.tortenor.mobile.http.callback.ApiResultToastCallback
import com.tortenor.mobile.http.callback.SilentCallback
import com.tortenor.mobile.overseas.commonsdk.bean.ApiResult
import com.tortenor.mobile.overseas.commonsdk.setting.BaseSdkLocalConfig
import com.tortenor.mobile.overseas.datatrack.DataTrackManager
import com.tortenor.mobile.overseas.frame.channel.ChannelUserRiskInfo
import com.tortenor.mobile.overseas.frame.entity.GameRoleInfo
import com.tortenor.mobile.overseas.frame.http.manager.ApiRequestManager
import com.tortenor.mobile.overseas.frame.http.request.FcmTokenInfo
import com.tortenor.mobile.overseas.frame.http.request.GameRoleRequestBean
import com.tortenor.mobile.overseas.frame.http.request.RealNameInfo
import com.tortenor.mobile.overseas.frame.http.request.SdkUserRiskInfo
import com.tortenor.mobile.overseas.frame.http.request.TokenRefreshRequestBean
import com.tortenor.mobile.overseas.frame.http.response.LoginVerifyResultInfo
import com.tortenor.mobile.overseas.frame.http.response.TokenRefreshResultInfo
import com.tortenor.mobile.overseas.frame.setting.SdkLocalConfig

import java.util.Timer
import java.util.TimerTask

import org.json.JSONException
import org.json.JSONObject

class XfSdkInfoManager private constructor() {
    var currentUserVerifyInfo: LoginVerifyResultInfo? = null
        private set
    /**
     * In seconds, as 15 * 60. It is the minimum scheduling delay and also the threshold below
     * which the token is refreshed immediately when the verify info is set.
     */
    private val retryDelay: Long = 15 * 60
    private var currentRoleInfo: GameRoleInfo? = null
    private var timer: Timer? = null

    /**
     * Setting the verify info always starts refresh scheduling. Passing null schedules nothing.
     */
    fun setUserVerifyInfo(userVerifyInfo: LoginVerifyResultInfo?) {
        this.currentUserVerifyInfo = userVerifyInfo
        handleTokenExpired()
    }

    fun createRole(roleInfo: GameRoleInfo) {
        TortenorLogger.log("[createRole] = $roleInfo")
        this.currentRoleInfo = roleInfo
        uploadGameRoleInfoToServer(roleInfo)
    }

    fun enterGame(roleInfo: GameRoleInfo) {
        TortenorLogger.log("[enterGame] = $roleInfo")
        this.currentRoleInfo = roleInfo
        // When the Unity SDK is included, the role is still recorded but login tracking and
        // profile properties are skipped.
        if (SdkLocalConfig.get().includeUnitysdk(ContextUtils.get().context!!)) {
            return
        }
        val channelJsonObject = object : HashMap<String, Any?>() {
            init {
                this["app_subchannelid"] = BaseSdkLocalConfig.get().subChannelId
                this["app_channelid"] = ContextUtils.get().context?.let { SdkLocalConfig.get().getXfChannelId(it) }
                this["account_register_time"] = currentUserVerifyInfo?.userInfo?.registerTime
            }
        }
        TortenorLogger.log("[channelJsonObject] = $channelJsonObject")
        // The login is tracked only when roleId is non-null. The profile properties are always
        // set.
        roleInfo.roleId?.let { DataTrackManager.get().trackUserlogin(it) }
        DataTrackManager.get().profileSet(channelJsonObject)
    }

    fun upgradRole(roleInfo: GameRoleInfo) {
        TortenorLogger.log("[upgradRole] = $roleInfo")
        this.currentRoleInfo = roleInfo
    }

    fun updateRole(roleInfo: GameRoleInfo) {
        TortenorLogger.log("[updateRole] = $roleInfo")
        this.currentRoleInfo = roleInfo
        val jsonObject = object : JSONObject() {
            init {
                put("current_progress", roleInfo.currentProgress)
            }
        }
        DataTrackManager.get().setSuperProperties(jsonObject)
    }

    private fun uploadGameRoleInfoToServer(roleInfo: GameRoleInfo) {
        // Without a roleId the role is still stored by createRole, but nothing is built for the
        // server.
        if (roleInfo.roleId == null) {
            TortenorLogger.eInModule("module_overseas_frame", "roleInfo is null")
            return
        }
        TortenorLogger.dInModule(
            "module_overseas_frame",
            "uploadGameRoleInfoToServer roleId : " + roleInfo.roleId
        )
        val gameRoleRequestBean = GameRoleRequestBean()
        gameRoleRequestBean.roleId = roleInfo.roleId
        gameRoleRequestBean.roleName = roleInfo.roleName
        gameRoleRequestBean.userId = currentUserVerifyInfo?.userInfo?.userId
        ApiRequestManager.get().uploadGameRoleInfoToServer(gameRoleRequestBean, object : SilentCallback() {
            override fun onSuccess(apiResult: ApiResult<Any>) {
                TortenorLogger.d("upload role success,roleId:${gameRoleRequestBean.roleId}")
            }

            override fun onError(apiResult: ApiResult<Any>) {
                TortenorLogger.d("upload role fail,code:${apiResult.code}, msg:${apiResult.msg}")
            }
        })
    }

    fun uploadChannelRiskInfo(channelRiskInfo: ChannelUserRiskInfo?) {
        if (channelRiskInfo == null) {
            TortenorLogger.eInModule("module_overseas_frame", "channelRiskInfo is null")
            return
        }
        // Risk info is built only when the manifest flag tortenor_upload_channel_risk_info is true.
        if (!ManifestUtils.getBoolean(
                ContextUtils.get().context!!,
                "tortenor_upload_channel_risk_info"
            )
        ) {
            return
        }
        val info = SdkUserRiskInfo()
        info.channelUserType = channelRiskInfo.channelUserType
        info.playerDuration = channelRiskInfo.playerDuration
        // This goes through get() rather than this. Since the class is a singleton, both refer to
        // the same instance.
        info.userId = get().currentUserVerifyInfo?.userInfo?.userId
        val realNameInfo = RealNameInfo()
        realNameInfo.adult = channelRiskInfo.adult
        realNameInfo.age = channelRiskInfo.age
        realNameInfo.realNameStatus = channelRiskInfo.realNameStatus
        info.realNameInfo = realNameInfo
        ApiRequestManager.get().uploadChannelRiskInfo(info, object : SilentCallback() {
            override fun onSuccess(apiResult: ApiResult<Any>) {
                TortenorLogger.d("upload channel risk info success")
            }

            override fun onError(apiResult: ApiResult<Any>) {
                TortenorLogger.d("upload channel risk info fail,code:${apiResult.code}, msg:${apiResult.msg}")
            }
        })
    }

    fun tokenRefresh() {
        val tokenRefreshRequestBean = TokenRefreshRequestBean()
        tokenRefreshRequestBean.userId = currentUserVerifyInfo?.userInfo?.userId
        tokenRefreshRequestBean.refreshToken = currentUserVerifyInfo?.refreshToken
        ApiRequestManager.get()
                .requestTokenRefresh(tokenRefreshRequestBean, object : ApiResultToastCallback<TokenRefreshResultInfo>(
                        TokenRefreshResultInfo::class.java
                ) {
                    override fun onSuccess(apiResult: ApiResult<TokenRefreshResultInfo>) {
                        try {
                            val data = apiResult.data
                            // A null data throws here and is caught below. In that case nothing is
                            // rescheduled and the refresh chain stops.
                            currentUserVerifyInfo?.token = data!!.token
                            currentUserVerifyInfo?.expiresIn = data?.expiresIn
                            handleTokenExpired(true)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onError(apiResult: ApiResult<Any>) {
                        TortenorLogger.log("[tokenRefresh] = fail,," + "原因：" + apiResult.msg + "," + "错误码：" + apiResult.code)
                        handleTokenExpired(true)
                    }
                })
    }

    /**
     * Every call cancels the pending timer before replacing it, so only one refresh is ever
     * scheduled. Both the success and error callbacks of tokenRefresh come back here, so refresh
     * keeps rescheduling itself until logoutAccount clears the verify info and cancels the timer.
     */
    private fun handleTokenExpired(afterRefresh: Boolean = false) {
        if (currentUserVerifyInfo == null) {
            return
        }
        timer?.cancel()
        timer = Timer()
        var expiredAt = currentUserVerifyInfo?.expiresIn?.toLong() ?: 0L
        if (expiredAt == 0L) {
            expiredAt = 0
        }

        // expiresIn is in seconds and retryDelay is 900 seconds. A lifetime of 900 or less,
        // including a missing value (0), refreshes at once instead of scheduling; after a refresh
        // answered, the next one waits at least retryDelay, so a repeated failure or a short
        // expiry does not loop.
        if (!afterRefresh && expiredAt <= retryDelay) {
            TortenorLogger.d("Game token过期时间仅为 $expiredAt,开始刷新token")
            tokenRefresh()
            return
        }
        // Refresh at half the remaining lifetime, but never sooner than the retry delay
        var delay = expiredAt / 2
        if (delay < retryDelay) {
            delay = retryDelay
        }
        timer?.schedule(object : TimerTask() {
            override fun run() {
                timer?.cancel()
                timer = null
                tokenRefresh()
            }
        }, delay * 1000)
    }

    fun logoutAccount() {
        DataTrackManager.get().logout()
        // Clearing the verify info before cancelling means a refresh already in flight will find
        // it null. Its handlers then write nothing and schedule nothing.
        currentUserVerifyInfo = null
        timer?.cancel()
        timer = null
    }

    @Throws(JSONException::class)
    fun uploadFcmToken() {
        val fcmInfo = FcmTokenInfo().apply {
            userId = get().currentUserVerifyInfo?.userInfo?.userId
            token = get().currentUserVerifyInfo?.token
            // This throws JSONException if the tracking properties are not valid JSON or have no
            // au_token_push. It throws ClassCastException if the value is not a string.
            fcmToken = JSONObject(DataTrackManager.get().dataTrackProperties).get("au_token_push") as String
        }
        ApiRequestManager.get().uploadFcmToken(fcmInfo, object : SilentCallback() {
            override fun onSuccess(apiResult: ApiResult<Any>) {
                TortenorLogger.d("Firebase FcmToken 上报成功 ${fcmInfo.fcmToken}")
            }

            override fun onError(apiResult: ApiResult<Any>) {
                TortenorLogger.d("Firebase FcmToken 上报失败 ${fcmInfo.fcmToken}，code：${apiResult.code},msg:${apiResult.msg}")
            }

        })
    }

    companion object {
        private var instance: XfSdkInfoManager? = null
            get() {
                if (field == null) {
                    field = XfSdkInfoManager()
                }
                return field
            }

        @Synchronized
        fun get(): XfSdkInfoManager {
            // The instance getter creates the object lazily on first read, so the !! never fails.
            // @Synchronized on get() serialises that creation across threads.
            return instance!!
        }
    }
}
