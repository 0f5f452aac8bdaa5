/*
 * Sends each SDK API call as a JSON POST through OkhttpUtil, using a single shared instance. Every
 * method gets its URL from HostManager at call time: init, login verify, token refresh, role
 * upload, risk info and the stop-service notice use the account host, with gameId added, while
 * order, status and FCM token go to the pay host. A host switch in HostManager therefore affects
 * the next request. Each method turns the bean into JSON and passes the callback on to OkhttpUtil.
 */
package com.tortenor.mobile.overseas.frame.http.manager

import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.http.OkhttpUtil
import com.tortenor.mobile.http.callback.ApiResultSilentCallback
import com.tortenor.mobile.http.callback.BaseCallback
import com.tortenor.mobile.overseas.commonsdk.util.LanguageUtils
import com.tortenor.mobile.overseas.frame.http.host.HostManager
import com.tortenor.mobile.overseas.frame.http.request.ApiRequestBean
import com.tortenor.mobile.overseas.frame.http.request.FcmTokenInfo
import com.tortenor.mobile.overseas.frame.http.request.GamePayRequestBean
import com.tortenor.mobile.overseas.frame.http.request.GamePayStatusInfo
import com.tortenor.mobile.overseas.frame.http.request.GameRoleRequestBean
import com.tortenor.mobile.overseas.frame.http.request.LoginVerifyRequestBean
import com.tortenor.mobile.overseas.frame.http.request.SdkUserRiskInfo
import com.tortenor.mobile.overseas.frame.http.request.TokenRefreshRequestBean
import com.tortenor.mobile.overseas.frame.http.response.GameSdkOrderInfo

class ApiRequestManager {

    companion object {
        private val DEFAULT_MINS: Long = 10

        private var instance: ApiRequestManager? = null

        private fun getInstance(): ApiRequestManager{
            if (instance == null){
                instance = ApiRequestManager()
            }
            return instance!!
        }

        @Synchronized
        fun get(): ApiRequestManager {
            return getInstance()
        }
    }

    init {
        // Runs once when the shared instance is created, so the language is fixed at the first
        // get() call and later language changes are not picked up here.
        OkhttpUtil.language = LanguageUtils.getLanguage()
    }

    //联运初始化
    fun requestInitFrameSdk(bean: ApiRequestBean, callback: BaseCallback) {
        val accountRequestUrl: String = HostManager.get().getAccountUrl("/sdk/init")
        val initSdkRequestJson = OkhttpUtil.getInstance().toJson(bean)
        // 理论上不应该为空
        initSdkRequestJson?.let {
            OkhttpUtil.getInstance().sendOkHttpPostRequest(
                accountRequestUrl,
                it,
                callback
            )
        }
    }

    //请求联运服务端校验渠道token
    fun requestAuthChannelToken(bean: LoginVerifyRequestBean, callback: BaseCallback) {
        val accountRequestUrl: String = HostManager.get().getAccountUrl("/login/verify")
        val bodyJson = OkhttpUtil.getInstance().toJson(bean)
        // The !! throws NullPointerException when serialization returns null, where
        // requestInitFrameSdk would skip the request instead; the same holds for every method
        // below.
        OkhttpUtil.getInstance().sendOkHttpPostRequest(
            accountRequestUrl,
            bodyJson!!,
            callback
        )
    }

    //token刷新
    fun requestTokenRefresh(bean: TokenRefreshRequestBean, callback: BaseCallback) {
        val accountRequestUrl: String = HostManager.get().getAccountUrl("/token/refresh")
        val bodyJson = OkhttpUtil.getInstance().toJson(bean)
        OkhttpUtil.getInstance().sendOkHttpPostRequest(
            accountRequestUrl,
            bodyJson!!,
            callback
        )
    }

    //上报游戏角色信息
    fun uploadGameRoleInfoToServer(bean: GameRoleRequestBean, callback: BaseCallback) {
        val accountRequestUrl: String = HostManager.get().getAccountUrl("/user/userinfo/role/upload")
        val roleRequestJson = OkhttpUtil.getInstance().toJson(bean)
        OkhttpUtil.getInstance().sendOkHttpPostRequest(
            accountRequestUrl,
            roleRequestJson!!,
            callback
        )
    }

    //通过联运服务端上报渠道风险信息
    fun uploadChannelRiskInfo(bean: SdkUserRiskInfo, callback: BaseCallback) {
        val accountRequestUrl: String = HostManager.get().getAccountUrl("/user/userinfo/upload")
        val riskRequestJson = OkhttpUtil.getInstance().toJson(bean)
        OkhttpUtil.getInstance().sendOkHttpPostRequest(
            accountRequestUrl,
            riskRequestJson!!,
            callback
        )
    }

    //发起支付下单
    fun requestDoPay(bean: GamePayRequestBean, callback: ApiResultSilentCallback<GameSdkOrderInfo>) {
        val payRequestUrl: String = HostManager.get().getPayUrl("/trade/order")
        val rechargeOrderJson = OkhttpUtil.getInstance().toJson(bean)
        // Logs the full order URL and request body at debug level.
        TortenorLogger.d("融合下单的url：$payRequestUrl")
        TortenorLogger.d("融合下单的json：$rechargeOrderJson")
        OkhttpUtil.getInstance().sendOkHttpPostRequest(
            payRequestUrl,
            rechargeOrderJson!!,
            callback
        )
    }

    //上传交易的支付状态
    fun uploadPayStatus(bean: GamePayStatusInfo, callback: BaseCallback) {
        val payRequestUrl: String = HostManager.get().getPayUrl("/trade/update/status")
        val gamePayStatusJson = OkhttpUtil.getInstance().toJson(bean)
        TortenorLogger.d("融合下单的订单状态上报url：$payRequestUrl")
        TortenorLogger.d("融合下单的订单状态：$gamePayStatusJson")
        OkhttpUtil.getInstance().sendOkHttpPostRequest(
            payRequestUrl,
            gamePayStatusJson!!,
            callback
        )
    }

    //请求服务端停服公告
    fun requestStopServiceInfo(bean: ApiRequestBean, callback: BaseCallback) {
        // Uses the account host, so the URL carries the gameId query.
        val accountRequestUrl: String = HostManager.get().getAccountUrl("/login/barrier")
        val stopServiceJson = OkhttpUtil.getInstance().toJson(bean)
        OkhttpUtil.getInstance().sendOkHttpPostRequest(
            accountRequestUrl,
            stopServiceJson!!,
            callback
        )
    }

    //上传fcm token
    fun uploadFcmToken(bean: FcmTokenInfo, callback: BaseCallback) {
        // Goes to the pay host, not the account host, so no gameId is added.
        val payRequestUrl: String = HostManager.get().getPayUrl("/firebase/uploadFcmToken")
        val fcmTokenJson = OkhttpUtil.getInstance().toJson(bean)
        OkhttpUtil.getInstance().sendOkHttpPostRequest(
            payRequestUrl,
            fcmTokenJson!!,
            callback
        )
    }
}
