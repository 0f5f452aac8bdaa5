/*
 * Connects the shared game SDK framework to EfunSDK. It starts the channel and handles login,
 * logout, payment, product queries, sharing, account binding, event tracking and PC scan login
 * through EfunSDK calls, and it passes activity lifecycle, new-intent, activity-result and
 * permission callbacks on to EfunSDK. Results go back to the framework only through
 * onChannelListener, which initChannelSdk stores, so initChannelSdk must run first or results are
 * lost. Login gives a session token for server checks; channelHandleLoginVerifySuccess then fills
 * gtUserInfo, whose userId is attached to role, pay, bind and tracking calls. roleInfo,
 * productDetailsMap and productList are caches: role reports and product queries fill them, and
 * tracking, binding and payment read them later.
 */
package com.tortenor.mobile.overseas.gamesdk.channel.manager

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import com.efun.core.callback.EfunPayCallBack
import com.efun.interfaces.feature.share.util.EfunDiscordShare
import com.efun.interfaces.feature.share.util.EfunFacebookShare
import com.efun.interfaces.feature.share.util.EfunInstagramShare
import com.efun.interfaces.feature.share.util.EfunLineShare
import com.efun.interfaces.feature.share.util.EfunWhatsAppShare
import com.efun.sdk.callback.EfunQueryProductInfoCallback
import com.efun.sdk.callback.EfunShareCallback
import com.efun.sdk.callback.OnScanCallback
import com.efun.sdk.entrance.EfunSDK
import com.efun.sdk.entrance.constant.EfunPayType
import com.efun.sdk.entrance.entity.EfunBindEntity
import com.efun.sdk.entrance.entity.EfunLoginAuthEntity
import com.efun.sdk.entrance.entity.EfunLoginEntity
import com.efun.sdk.entrance.entity.EfunLogoutEntity
import com.efun.sdk.entrance.entity.EfunPayEntity
import com.efun.sdk.entrance.entity.EfunProductInfoEntity
import com.efun.sdk.entrance.entity.EfunQueryProductDetailEntity
import com.efun.sdk.entrance.entity.EfunRoleEntity
import com.efun.sdk.entrance.entity.EfunScanEntity
import com.efun.sdk.entrance.entity.EfunScanResultEntity
import com.efun.sdk.entrance.entity.EfunShareEntity
import com.efun.sdk.entrance.entity.EfunTrackingEventEntity
import com.efun.service.callback.OnLoginCallback
import com.efun.service.login.entity.LoginResultEntity
import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.commonbase.supportlib.JsonBox
import com.tortenor.mobile.commonbase.thread.ThreadProxy
import com.tortenor.mobile.commonbase.utils.ContextUtils
import com.tortenor.mobile.commonbase.utils.EarphoneReceiverUtils
import com.tortenor.mobile.commonbase.utils.ManifestUtils
import com.tortenor.mobile.commonbase.utils.PermissionUtils
import com.tortenor.mobile.overseas.commonsdk.bean.ApiResult
import com.tortenor.mobile.overseas.commonsdk.setting.BaseSdkLocalConfig
import com.tortenor.mobile.overseas.commonsdk.util.CrashSightUtils
import com.tortenor.mobile.overseas.datatrack.ChannelTrackManager
import com.tortenor.mobile.overseas.datatrack.DataTrackManager
import com.tortenor.mobile.overseas.frame.channel.ChannelLoginCallbackInfo
import com.tortenor.mobile.overseas.frame.channel.OnChannelListener
import com.tortenor.mobile.overseas.frame.constStatic.ShareContentType
import com.tortenor.mobile.overseas.frame.constStatic.SharePlatform
import com.tortenor.mobile.overseas.frame.controller.XfSdkInfoManager
import com.tortenor.mobile.overseas.frame.entity.GameRoleInfo
import com.tortenor.mobile.overseas.frame.entity.Product
import com.tortenor.mobile.overseas.frame.entity.QueryProductDetailEntity
import com.tortenor.mobile.overseas.frame.entity.ShareMedia
import com.tortenor.mobile.overseas.frame.http.request.GamePayRequestBean
import com.tortenor.mobile.overseas.frame.http.response.LoginVerifyResultInfo
import com.tortenor.mobile.overseas.frame.listener.ShareListener
import com.tortenor.mobile.overseas.frame.manager.GameSdkManagerImpl
import com.tortenor.mobile.overseas.gamesdk.channel.R
import com.tortenor.mobile.overseas.gamesdk.channel.constant.PayResultEnum
import com.tortenor.mobile.overseas.gamesdk.channel.entity.GtUserInfo
import com.tortenor.mobile.overseas.service.manager.OverseasServiceManager

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import kotlin.system.exitProcess

/**
 * @Package: com.tortenor.mobile.overseas.gamesdk.channel.manager
 * @ClassName: GtChannelManager
 * @Description: 渠道SDK 实现类
 */

class GtChannelManager : GameSdkManagerImpl() {
    /**
     * Set by initChannelSdk. Every result (init, login, logout, pay, exit, data change) is passed
     * through it with a null-checked call (?.), so any result produced while it is null is dropped
     * without error.
     */
    var onChannelListener: OnChannelListener? = null // 渠道结果回调
    /**
     * Rebuilt in channelHandleLoginVerifySuccess and cleared in logoutChannelSdk; until it is
     * filled, every userId passed to EfunSDK is null.
     */
    private var gtUserInfo: GtUserInfo? = null // 渠道用户信息，登录校验成功后获得
    /**
     * Set true when loginChannelSdk starts a login. Only the login listener's onSuccess or
     * onBackPressed resets it, so a second call in between returns without opening another login.
     */
    private var loggingIn = false // 是否正在登录，防止重复登录
    /**
     * Built once in initEvent and handed to efunLogout; its lambda reports logout success to
     * onChannelListener.
     */
    private var logoutEntity: EfunLogoutEntity? = null // 登出监听
    /**
     * Holds the last role given to create, enter, upgrade or update. Tracking events and both bind
     * calls read it; channelLogoutRole leaves it unchanged.
     */
    private var roleInfo: GameRoleInfo? = null
    /**
     * Created in initEvent and reused for every efunLogin; before initChannelSdk has run it is
     * null and efunLogin receives null.
     */
    private var loginEntity: EfunLoginEntity? = null  // 登入监听
    /**
     * Replaced as a whole by each successful queryChannelProductList and returned by
     * getChannelProductList; null before the first success.
     */
    private var productList: MutableList<Product>? = null // 缓存用的商品详情列表数据
    /**
     * Collects products from every query, keyed by productId, and nothing in this class removes
     * entries. channelDoPay reads currency and description from it, so a product never queried
     * falls back to the request's currency and a null description.
     */
    private var productDetailsMap: MutableMap<String, Product> = mutableMapOf() // 缓存用的商品详情数据 key :productID

    /**
     * 渠道SDK的初始化处理
     */
    override fun initChannelSdk(onChannelListener: OnChannelListener) {
        // Needs ContextUtils' current activity when it runs; the customer-service SDK on the next
        // line is only started when a context is available.
        EfunSDK.getInstance().initial(ContextUtils.get().activity)// efun初始化
        ContextUtils.get().context?.let { OverseasServiceManager.get().initCostumerServiceSdk(it) } // 客服初始化
        this.onChannelListener = onChannelListener//回调
        // Success is reported as soon as the synchronous calls above return; no channel result is
        // awaited.
        onChannelListener.onChannelInitResult(
            ApiResult<Void>().initSuccessResult()
        )
        // The track manager and the login and logout listeners are created after the init result
        // is reported, so loginEntity and logoutEntity exist only once this method returns.
        initChannelTrackManager()
        initEvent()

    }

    /**
     * 渠道用户类型
     */
    override fun getChannelUserType(): Int {
        // Constant channel user type returned to the framework.
        return 1
    }

    /**
     * Left empty: nothing channel-specific runs after login success.
     */
    override fun handleChannelLoginSuccess() {

    }

    /**
     * Efun事件监听
     */
    private fun initEvent() {
        //登录监听
        loginEntity = EfunLoginEntity(object : OnLoginCallback {
            // EfunSDK calls this when client-side login finishes; the framework receives the token
            // wrapped in a success ApiResult.
            override fun onSuccess(result: LoginResultEntity) {
                // 重要，此方法被回调，客户端登录成功
                val resultData =
                    ApiResult<ChannelLoginCallbackInfo>().initSuccessResult()
                resultData.data = ChannelLoginCallbackInfo(result.sessionToken, "") // 把token回调给SDK请求服务端登录认证
                onChannelListener?.onChannelLoginResult(resultData) // 把结果传出去
                // Reset only after the result is passed on, so loginChannelSdk accepts a new
                // attempt from then on.
                loggingIn = false
            }

            // The user backed out of the login UI. Nothing is reported to the listener; the guard
            // is released so login can be tried again.
            override fun onBackPressed() {
                loggingIn = false
            }
        })
        //登出监听
        logoutEntity = EfunLogoutEntity {
            // Runs when EfunSDK finishes logout and always reports success with no data.
            onChannelListener?.onChannelLogoutResult(ApiResult<Any>().initSuccessResult())
        }
    }

    /**
     * @description 登录校验成功后处理
     */
    @Throws(JSONException::class)
    override fun channelHandleLoginVerifySuccess(apiResult: ApiResult<LoginVerifyResultInfo>) {
        // A new GtUserInfo replaces the previous one even when the verify result has no extraJson;
        // in that case all its fields stay null.
        gtUserInfo = GtUserInfo()

        val userInfo = (apiResult.data)?.userInfo
        val extraJson = userInfo?.extraJson

        // extraJson must be a JSON object string. Malformed text throws JSONException out of this
        // method, as declared, before any field is set and before the pass-back call.
        val extraJsonObject =
            extraJson?.let { JSONObject(it) }

        // getString throws JSONException when a key is missing, so all six keys must be present.
        // If one is missing, the fields after it stay null and the pass-back is skipped.
        gtUserInfo?.userId =
            extraJsonObject?.getString("userId")
        gtUserInfo?.event =
            extraJsonObject?.getString("event")
        gtUserInfo?.expired =
            extraJsonObject?.getString("expired")
        gtUserInfo?.accessToken =
            extraJsonObject?.getString("accessToken")
        gtUserInfo?.sign =
            extraJsonObject?.getString("sign")
        gtUserInfo?.timestamp =
            extraJsonObject?.getString("timestamp")

        // Posted to the main thread. The lambda reads gtUserInfo when it runs, not when it is
        // posted, so if logoutChannelSdk clears it first, all six values sent are null.
        ThreadProxy.getInstance().runOnMainThread {
            // The argument order is userId, timestamp, expired, sign, accessToken, event, which
            // differs from the order the fields are parsed above.
            EfunSDK.getInstance().efunSecurityPassBackSDK(
                ContextUtils.get().activity,
                EfunLoginAuthEntity(
                    gtUserInfo?.userId,
                    gtUserInfo?.timestamp,
                    gtUserInfo?.expired,
                    gtUserInfo?.sign,
                    gtUserInfo?.accessToken,
                    gtUserInfo?.event
                )
            )
        }
    }

    /**
     * 注意，必须也把本地的登录信息抹除
     */
    override fun logoutChannelSdk() {
        // The logout result is reported through the logout listener when the channel SDK calls
        // back.
        val currentActivity = ContextUtils.get().activity
        // With no current activity nothing happens: efunLogout is not called, no logout result is
        // reported and gtUserInfo is kept.
        if (currentActivity != null) {
            EfunSDK.getInstance().efunLogout(
                currentActivity,
                logoutEntity
            )
            // Cleared right after logout is requested, without waiting for the listener, so later
            // pay, role and tracking calls send a null userId.
            gtUserInfo = null
        }
    }

    /**
     * 回到桌面并结束进程
     */
    private fun exit() {
        // Launches the home screen in a new task just before the process is killed, so the user is
        // sent to the launcher.
        val startMain = Intent(Intent.ACTION_MAIN)

        startMain.addCategory(Intent.CATEGORY_HOME)

        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        ContextUtils.get().activity?.startActivity(startMain)

        // Ends the process at once; nothing after this line runs.
        exitProcess(0)
    }

    /**
     * Starts a channel login unless one is already running; the result arrives through
     * loginEntity's callback.
     */
    override fun loginChannelSdk() {
        if (loggingIn) {
            return  // 已经在登录中，防止重复登录
        }
        // Set before efunLogin, so a call made while efunLogin runs is refused.
        loggingIn = true
        // Auto-login is switched off on the shared loginEntity before every attempt.
        loginEntity?.setAutoLogin(false)
        EfunSDK.getInstance().efunLogin(ContextUtils.get().activity, loginEntity)
    }

    /**
     * 退出游戏调用此方法
     */
    override fun exitChannelSdk() {
        // Any failure while building or showing the dialog, such as a null activity, is caught,
        // sent to CrashSightUtils and printed instead of propagating.
        try {
            val currentActivity = ContextUtils.get().activity
            val builder = AlertDialog.Builder(
                currentActivity,
                android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
            )
            builder.setTitle(currentActivity?.getString(R.string.gtoverseas_exit_game_tip_title))
            builder.setMessage(currentActivity?.getString(R.string.gtoverseas_exit_game_tip))
            // Confirming reports exit success first, then destroys the EfunSDK platform, then ends
            // the process, so the listener must finish its work inside onChannelExitResult.
            builder.setPositiveButton(
                currentActivity?.getString(R.string.gtoverseas_exit_game_tip_yes_btn),
                DialogInterface.OnClickListener { dialog, which ->
                    onChannelListener?.onChannelExitResult(ApiResult<Any>().initSuccessResult())
                    EfunSDK.getInstance().efunDestoryPlatform(ContextUtils.get().activity)
                    exit()
                })
            // Declining only closes the dialog; no exit result is reported.
            builder.setNegativeButton(
                currentActivity?.getString(R.string.gtoverseas_exit_game_tip_no_btn),
                DialogInterface.OnClickListener { dialog, which -> })
            val alertDialog = builder.create()
            // Touching outside does not close the dialog; it stays cancelable, so the back key
            // still closes it.
            alertDialog.setCanceledOnTouchOutside(false)
            val window = alertDialog.window
            // Dims the game screen behind the dialog.
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND
            )
            alertDialog.show()
        } catch (e: Exception) {
            CrashSightUtils.get().postSdkUIJavaException(e.message, e.stackTraceToString())
            e.printStackTrace()
        }

    }

    /**
     * 创建角色.角色创建时候使用
     */
    override fun channelCreateRole(roleInfo: GameRoleInfo) {
        // Cached so later tracking and bind calls carry this role; the level is sent to EfunSDK as
        // text.
        this.roleInfo = roleInfo
        // 参数.跟角色创建接口要求的参数一样
        val createRoleEntity = EfunRoleEntity(
            gtUserInfo?.userId,
            roleInfo.serverId,
            roleInfo.serverName,
            roleInfo.roleId,
            roleInfo.roleName,
            roleInfo.currentLevel.toString()
        )
        // 角色创建接口
        EfunSDK.getInstance().efunRoleCreate(
            ContextUtils.get().activity, createRoleEntity
        )
    }

    /**
     * 进入游戏上报
     */
    override fun channelEnterGame(roleInfo: GameRoleInfo) {
        // Cached for tracking and binding, as in channelCreateRole.
        this.roleInfo = roleInfo
        //保存用户信息
        val currentUserVerifyInfo = XfSdkInfoManager.get().currentUserVerifyInfo
        // This userId comes from the framework's verified login info, not from gtUserInfo; a null
        // value becomes the text "null" through toString.
        val userInfo = currentUserVerifyInfo?.userInfo
        // Registers the user, role, channel and sub-channel IDs with the customer-service manager;
        // the channel IDs come from local config.
        OverseasServiceManager.get().setUserInfo(
            userInfo?.userId.toString(),
            roleInfo.roleId.toString(),
            BaseSdkLocalConfig.get().channelId.toString(),
            BaseSdkLocalConfig.get().subChannelId.toString()
        )
        // Same role fields as in channelCreateRole, but sent as a role login.
        val curRoleEntity = EfunRoleEntity(
            gtUserInfo?.userId,
            roleInfo.serverId, roleInfo.serverName, roleInfo.roleId,
            roleInfo.roleName, roleInfo.currentLevel.toString()
        )
        EfunSDK.getInstance().efunRoleLogin(
            ContextUtils.get().activity, curRoleEntity
        )
        // Every enter-game report also checks phone-binding state, which can publish the bind list
        // to data tracking.
        queryBindInfo()
    }

    /**
     * 角色登出
     */
    override fun channelLogoutRole(roleInfo: GameRoleInfo) {
        // Only the activity is passed to EfunSDK. The cached roleInfo is kept, and with no
        // activity nothing is reported.
        val currentActivity = ContextUtils.get().activity
        if (currentActivity != null) {
            EfunSDK.getInstance().efunRoleLogout(currentActivity)
        }
    }

    /**
     * @description 渠道角色升级上报
     */
    override fun channelUpgradRole(roleInfo: GameRoleInfo) {
        // An upgrade only updates the cache; no EfunSDK report is made.
        this.roleInfo = roleInfo
    }

    /**
     * 角色更新
     */
    override fun channelUpdateRole(roleInfo: GameRoleInfo) {
        // Only refreshes the cache that tracking and binding read.
        this.roleInfo = roleInfo
    }

    /**
     * @description 打开渠道客服
     */
    override fun channelOpenCostumerService(title: String?) {
        // Without a context the call does nothing.
        ContextUtils.get().context?.let {
            OverseasServiceManager.get().openConsultService(it, title)

        }
    }

    /**
     * 渠道分享
     */
    override fun doChannelShare(
        platform: SharePlatform, shareMedia: ShareMedia,
        shareListener: ShareListener?
    ) {
        // The permission check runs only when a context exists; with no context, sharing goes on
        // without it.
        val context = ContextUtils.get().context
        if (context != null) {
            // API 33 (TIRAMISU) and later need READ_MEDIA_IMAGES; earlier versions need
            // READ_EXTERNAL_STORAGE.
            val permission =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
            if (!PermissionUtils.checkPermission(context, permission)) { //没有文件读写权限，进行获取
                // The share is dropped, not queued: shareListener is not told, and the caller must
                // share again once permission is granted.
                PermissionUtils.requestReadAndWritePermission()
                return
            }
        }
        //仅支持图片分享
        when (shareMedia.shareContentType) {
            // Only the IMAGE content type is handled; any other type does nothing and calls no
            // listener.
            ShareContentType.IMAGE.value -> {
                // Each platform branch sets this; the else branch returns before it is used.
                var shareEntity: EfunShareEntity? = null
                // One callback serves all platforms: success calls onComplete, failure calls
                // onError with its two other arguments null.
                val efunShareCallback = object : EfunShareCallback {
                    override fun onShareSuccess(bundle: Bundle?) {
                        TortenorLogger.d("efun分享回调——onShareSuccess")
                        shareListener?.onComplete(platform)
                    }

                    override fun onShareFail(bundle: Bundle?) {
                        TortenorLogger.d("efun分享——onShareFail")
                        shareListener?.onError(platform, null, null)
                    }
                }

                try {
                    // 5种分享方式区分
                    when (platform) {
                        // Each branch decodes imagePath into a Bitmap. A null path or a file that
                        // cannot be decoded gives null, which is passed on as it is.
                        SharePlatform.FACEBOOK -> {
                            val bitmap =
                                shareMedia.imagePath?.let { BitmapFactory.decodeFile(it) }
                            // This branch wraps the single decoded image in an array.
                            shareEntity = EfunFacebookShare.getFBLocalPicShareEntity(
                                arrayOf(bitmap),
                                efunShareCallback
                            )
                            TortenorLogger.d("调起efun分享——Facebook：${shareMedia.imagePath}")
                        }

                        SharePlatform.LINE -> {
                            val bitmap =
                                shareMedia.imagePath?.let { BitmapFactory.decodeFile(it) }
                            // The two string arguments come before the bitmap here and are passed
                            // empty.
                            shareEntity = EfunLineShare.getLineShareEntity(
                                "",
                                "", bitmap, efunShareCallback
                            )
                            TortenorLogger.d("调起efun分享——Line：${shareMedia.imagePath}")
                        }

                        SharePlatform.WHATSAPP -> {
                            val bitmap =
                                shareMedia.imagePath?.let { BitmapFactory.decodeFile(it) }
                            // Here the bitmap comes first and the two strings after it.
                            shareEntity = EfunWhatsAppShare.getWhatsAppShareEntity(
                                bitmap,
                                "", "", efunShareCallback
                            )
                            TortenorLogger.d("调起efun分享——Whatsapp：${shareMedia.imagePath}")
                        }

                        SharePlatform.INSTAGRAM -> {
                            val bitmap =
                                shareMedia.imagePath?.let { BitmapFactory.decodeFile(it) }
                            shareEntity =
                                EfunInstagramShare.getInstagramShareEntity(bitmap, efunShareCallback)
                            TortenorLogger.d("调起efun分享——Instagram：${shareMedia.imagePath}")
                        }

                        SharePlatform.DISCORD -> {
                            val bitmap =
                                shareMedia.imagePath?.let { BitmapFactory.decodeFile(it) }
                            shareEntity =
                                EfunDiscordShare.getDiscordShareEntity(bitmap, efunShareCallback)
                            TortenorLogger.d("调起efun分享——Discord：${shareMedia.imagePath}")
                        }

                        else -> {
                            // Other platforms return without sharing and without telling
                            // shareListener.
                            return
                        }
                    }
                    // Reached only after a platform branch has set shareEntity.
                    EfunSDK.getInstance().efunShare(ContextUtils.get().activity, shareEntity)
                } catch (e: Exception) {
                    // Errors from decoding or sharing are only printed; shareListener gets no
                    // error.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 渠道支付
     * 推荐使用此接口参数: EfunPayEntity
     */
    override fun channelDoPay(gamePayRequestBean: GamePayRequestBean) {
        // Always uses EfunPayType.PAY_GOOGLE. The amount is multiplied by 100 before it becomes
        // text, so 6 becomes 600. The currency from productDetailsMap wins over the request's: if
        // a query cached USD for this productId, USD is sent.
        val entity = EfunPayEntity(
            EfunPayType.PAY_GOOGLE,
            gtUserInfo?.userId,
            gamePayRequestBean.serverId,
            gamePayRequestBean.roleId,
            gamePayRequestBean.roleName,
            gamePayRequestBean.currentLevel.toString(),
            gamePayRequestBean.sign,
            gamePayRequestBean.productId,
            "0",
            gamePayRequestBean.amount?.times(100).toString(),
            productDetailsMap[gamePayRequestBean.productId]?.priceCurrencyCode
                ?: gamePayRequestBean.currency,
            gamePayRequestBean.goodsName,
            productDetailsMap[gamePayRequestBean.productId]?.description,
            object : EfunPayCallBack {
                // Success reports only the game order ID; the Bundle from EfunSDK is ignored.
                override fun onPaySuccess(obj: Bundle?) {
                    // 支付成功后回调给游戏方订单信息
                    val resultData =
                        ApiResult<Any>().initSuccessResult()
                    resultData.data = gamePayRequestBean.gameOrderId
                    onChannelListener?.onChannelPayResult(resultData)
                    TortenorLogger.d("channelDoPay onPaySuccess")
                }

                // Failure uses PayResultEnum.PAY_ERROR's code. Its msg resource is resolved only
                // when a context exists, and the order ID is still returned so the game can match
                // the order.
                override fun onPayFailure(obj: Bundle?) {
                    val resultData = ApiResult<Any>()
                    resultData.code = PayResultEnum.PAY_ERROR.code
                    ContextUtils.get().context?.let {
                        resultData.msg = it.getString(PayResultEnum.PAY_ERROR.msg)
                    }
                    resultData.data = gamePayRequestBean.gameOrderId
                    onChannelListener?.onChannelPayResult(resultData)
                    TortenorLogger.d("channelDoPay onPayFailure")
                }
            }
        )
        // The result arrives later through the callback in the entity.
        EfunSDK.getInstance().efunPay(ContextUtils.get().activity, entity)
    }

    /**
     * 使用商品ID查询商品信息
     */
    private fun queryProductByGamePayRequestBean(gamePayRequestBean: GamePayRequestBean) {
        // Queries a single productId, caches its details, then calls channelDoPay, so the payment
        // uses the cached currency and description.
        val entity: EfunQueryProductDetailEntity = EfunQueryProductDetailEntity(
            EfunPayType.PAY_GOOGLE, mutableListOf(gamePayRequestBean.productId),
            object : EfunQueryProductInfoCallback {
                override fun success(map: Map<String, EfunProductInfoEntity>) {
                    // If the product is not in the returned map, neither a payment nor a result
                    // follows.
                    val info: EfunProductInfoEntity? = map[gamePayRequestBean.productId]
                    if (info != null) {
                        val product: Product = Product()
                        product.productId = info.productId
                        product.productType = info.priceType
                        product.description = info.productDesc
                        product.name = info.productName
                        product.price = info.price
                        product.priceAmountMicros = info.microsPrice
                        product.priceCurrencyCode = info.currency
                        // Stored before paying so that channelDoPay finds it.
                        product.productId?.let { productDetailsMap.put(it, product) }
                        channelDoPay(gamePayRequestBean)
                    }
                }

                // Reports code -1 with the channel's message through the pay result channel.
                override fun failed(msg: String) {
                    val resultData = ApiResult<Any>()
                    resultData.code = -1
                    resultData.msg = msg
                    onChannelListener?.onChannelPayResult(resultData)
                    TortenorLogger.e("queryProductByGamePayRequestBean错误：$msg")
                }
            })
        EfunSDK.getInstance().efunPayProductsInfoWithIDs(ContextUtils.get().activity, entity)
    }

    /**
     * 查询渠道商品列表
     */
    override fun queryChannelProductList(queryProductDetailEntity: QueryProductDetailEntity) {
        // 检查商品ID列表是否为空
        if (queryProductDetailEntity.productIdList.isNullOrEmpty()) {
            // A null or empty ID list fails at once with code -1, and EfunSDK is not called.
            val resultData = ApiResult<Any>()
            resultData.code = -1
            resultData.msg = "商品ID列表为空"
            queryProductDetailEntity.callback?.fail(resultData)
            return
        }

        val entity: EfunQueryProductDetailEntity = EfunQueryProductDetailEntity(
            EfunPayType.PAY_GOOGLE,
            queryProductDetailEntity.productIdList,
            object : EfunQueryProductInfoCallback {
                // Products follow the order of the requested IDs, not the map's order, and IDs the
                // channel did not return are skipped. Requesting a, b, c when only a and c come
                // back gives [a, c]; a duplicated ID gives duplicate list entries.
                override fun success(map: Map<String, EfunProductInfoEntity>) {
                    val apiResult = ApiResult<List<Product>>().initSuccessResult()
                    val result: MutableList<Product> = ArrayList()
                    // The list was checked as non-empty before the query, so !! only throws if the
                    // list is set to null while the query runs.
                    for (productId in queryProductDetailEntity.productIdList!!) {
                        val info = map[productId]
                        if (info != null) {
                            val product = Product()
                            product.productId = info.productId
                            product.productType = info.priceType
                            product.description = info.productDesc
                            product.name = info.productName
                            product.price = info.price
                            product.priceAmountMicros = info.microsPrice
                            product.priceCurrencyCode = info.currency
                            result.add(product)
                            product.productId?.let { productDetailsMap.put(it, product) }
                        }
                    }
                    apiResult.data = result
                    // productList is replaced, while productDetailsMap keeps entries from earlier
                    // queries.
                    productList = result
                    queryProductDetailEntity.callback?.success(apiResult)
                }

                // Failure reports code -1 with the channel's message to the query's callback and
                // logs it.
                override fun failed(msg: String) {
                    val apiResult = ApiResult<Any>()
                    apiResult.code = -1
                    apiResult.msg = msg
                    queryProductDetailEntity.callback?.fail(apiResult)
                    TortenorLogger.e(msg)
                }
            })
        EfunSDK.getInstance().efunPayProductsInfoWithIDs(ContextUtils.get().activity, entity)
    }

    /*
    设置自己的渠道追踪管理管理器
     */
    override fun setChannelTrackManager(channelTrackManager: ChannelTrackManager) {
        // Sends framework tracking events to the given manager through DataTrackManager.
        DataTrackManager.get().setChannelTrackManager(channelTrackManager)
    }

    /**
     * The list from the last successful query, or null before any.
     */
    override fun getChannelProductList(): MutableList<Product>? {
        return productList
    }

    /*
    初始化渠道追踪管理器
     */
    private fun initChannelTrackManager() {
        // The manager reads gtUserInfo and roleInfo when each event fires, so every event carries
        // the user and role current at that moment.
        setChannelTrackManager(object : ChannelTrackManager() {
            /**
             * @description 自定义渠道追踪，根据渠道需要具体实现
             * @param eventName 事件名称
             * @param paramsMap 参数内容
             */
            override fun trackChannelEvent(eventName: String?, paramsMap: Map<String?, *>?) {
                //注意这个bundle主要用于传递自定义的一些参数,以便后台分析
                val bundle = Bundle()
                // The extra-data bundle is always empty. The level is sent as text, and with no
                // cached role it becomes the text "null".
                val trackingEvent = EfunTrackingEventEntity.TrackingEventBuilder(eventName)
                    .setUserId(gtUserInfo?.userId)
                    .setRoleInfo(
                        roleInfo?.roleId,
                        roleInfo?.roleName,
                        roleInfo?.currentLevel.toString()
                    ).setServerInfo(roleInfo?.serverId, roleInfo?.serverName)
                    .setExtraData(bundle).build()
                EfunSDK.getInstance().efunTrackEvent(ContextUtils.get().activity, trackingEvent)
                TortenorLogger.d("调起efun埋点上报——efunTrackEvent：$eventName")
            }
        })

    }


    /**
     * 渠道用户中心.可有可无
     */
    override fun showChannelUserCenter() {
    }

    /**
     * Each lifecycle hook calls the base class first, then passes the same event to EfunSDK.
     */
    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        super.onCreate(activity, savedInstanceState)
        EfunSDK.getInstance().onCreate(activity, savedInstanceState)
    }

    override fun onStart(activity: Activity) {
        super.onStart(activity)
        EfunSDK.getInstance().onStart(activity)
    }

    override fun onResume(activity: Activity) {
        super.onResume(activity)
        EfunSDK.getInstance().onResume(activity)
    }

    override fun onPause(activity: Activity) {
        super.onPause(activity)
        EfunSDK.getInstance().onPause(activity)
    }

    override fun onStop(activity: Activity) {
        super.onStop(activity)
        EfunSDK.getInstance().onStop(activity)
    }

    override fun onDestroy(activity: Activity) {
        super.onDestroy(activity)
        // Compares the activity's class name with the manifest value tortenor_main_activity. Only
        // a match unregisters the earphone receiver and logs out of customer service, so closing
        // other activities leaves both running.
        EfunSDK.getInstance().onDestroy(activity)
        //通过activity的Name确定是否是主Activity,如果是主Activity,需要注销耳机服务和broadcast
        if (activity.javaClass.name
            == ManifestUtils.getString(activity, "tortenor_main_activity")
        ) {
            EarphoneReceiverUtils.unregisterEarphoneReceiver()
            //如果在线客服使用的话,需要顺便注销掉对应的sdk
            OverseasServiceManager.get().logoutCostumerService()
        }
    }

    override fun onRestart(activity: Activity) {
        super.onRestart(activity)
        // Unlike the hooks above, this one and the next two pass ContextUtils' current activity,
        // not the activity argument.
        EfunSDK.getInstance().onRestart(ContextUtils.get().activity)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        EfunSDK.getInstance().onNewIntent(ContextUtils.get().activity, intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        EfunSDK.getInstance().onActivityResult(ContextUtils.get().activity, requestCode, resultCode, data)
    }

    /**
     * Only the base class handles multi-window changes; EfunSDK is not told.
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration?) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
    }

    /**
     * 绑定Efun帐号
     */
    override fun openChannelAccountBind() {
        // Opens phone binding for the current user and cached role. A result code of 1 runs
        // queryBindInfo to read the new state; other codes are ignored.
        val builder = EfunBindEntity.Builder()
            .bindType(EfunBindEntity.EfunBindingType.BIND_PHONE)
            .userId(gtUserInfo?.userId)
            .roleInfo(roleInfo?.roleId, roleInfo?.serverId)
            .bindCallback { result ->
                if (result.code == 1) {
                    //绑定成功回调，必须做查询绑定结果操作
                    queryBindInfo()
                }
            }
        EfunSDK.getInstance().efunBind(ContextUtils.get().activity, builder.build())
    }

    /**
     * @Desc 查询UID的绑定信息
     */
    private fun queryBindInfo() {
        // Uses the same efunBind entry point as openChannelAccountBind, but the check-state type
        // only reads the binding status.
        val infoBuilder = EfunBindEntity.Builder()
            .bindType(EfunBindEntity.EfunBindingType.CHECK_PHONE_BINDING_STATE)
            .userId(gtUserInfo?.userId)
            .roleInfo(roleInfo?.roleId, roleInfo?.serverId)
            .bindCallback { result ->
                when (result.code) {
                    // Code 1 builds a log message from three flags; only isBindPhone leads to more
                    // than logging.
                    1 -> {
                        var msg = ""
                        if (result.isBindAccount) {
                            msg += "查询绑定成功\nUID已经绑定Efun帐号\n"
                        } else {
                            msg += "查询绑定成功\n"
                        }
                        if (result.isBindPhone) {
                            msg += "UID已经绑定手机\n"

                            //上报已经绑定手机号
                            notifyGameBindAccount()
                        }
                        if (result.isBindThirdPlatform) {
                            val info = result.bindInfo
                            try {
                                // Turning bindInfo into JSON may throw; the error is printed and
                                // the message just lacks that part.
                                msg += "UID已经绑定第三方 " + JsonBox.get()
                                    .toJsonString(info) + "\n"
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        TortenorLogger.d("查询结果：$msg")
                    }

                    // Code 2 and every other code are only logged.
                    2 -> {
                        TortenorLogger.d("查询失败 2")
                    }

                    else -> {
                        TortenorLogger.d("查询结果 code：" + result.code + "，msg：" + result.msg)
                    }
                }
            }
        EfunSDK.getInstance().efunBind(ContextUtils.get().activity, infoBuilder.build())
    }

    /**
     * 绑定手机号上报
     */
    private fun notifyGameBindAccount() {
        // Any JSON or tracking error is sent to CrashSightUtils and printed, not thrown.
        try {
            val bindList = JSONArray()
            val bind = JSONObject()
            // userId comes from the base class's getUserInfo, account from gtUserInfo.username; a
            // missing value becomes an empty string.
            bind.put("userId", getUserInfo()?.userId ?: "")
            bind.put("account", gtUserInfo?.username ?: "")
            //注意：这里绑定类型填写：15，代表手机号绑定
            bind.put("accountType", 15)
            bindList.put(bind)

            // The result has the form {"bind_list":[{"userId":…,"account":…,"accountType":15}]}.
            val bindListJson = JSONObject()
            bindListJson.put("bind_list", bindList)

            DataTrackManager.get().setSuperProperties(bindListJson)

            //刷新控制台的数据
            onChannelListener?.onChannelDataPropertiesChange(ApiResult<Any>().initSuccessResult())
        } catch (e: Exception) {
            CrashSightUtils.get().postOtherJavaException(e.message, e.stackTraceToString())
            e.printStackTrace()
        }
    }

    /**
     * pc扫码登入
     */
    override fun pcLoginForQrcode() {
        // The base behaviour runs first, then EfunSDK opens the scanner; both outcomes are only
        // logged, and the listener is not told.
        super.pcLoginForQrcode()
        val scanEntity = EfunScanEntity(object : OnScanCallback {
            override fun onSuccess(result: EfunScanResultEntity) {
                TortenorLogger.d("pcLoginForQrcode onSuccess")
            }

            override fun onFailed() {
                TortenorLogger.d("pcLoginForQrcode onFailed")
            }
        })
        EfunSDK.getInstance()
            .efunOpenScan(ContextUtils.get().activity, scanEntity)

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes permission results on to EfunSDK, using ContextUtils' current activity.
        EfunSDK.getInstance().onRequestPermissionsResult(ContextUtils.get().activity, requestCode, permissions, grantResults)
    }

}
