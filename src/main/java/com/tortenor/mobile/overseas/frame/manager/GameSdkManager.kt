/*
 * Contract for the SDK facade that a game calls into. The host forwards application creation and
 * each activity lifecycle, result, permission, new-intent and multi-window event so the SDK can
 * react to them. Most actions return Unit, so their outcomes must reach the game another way, such
 * as the listener given to setSdkListener. The rest covers init, login and logout, payment, role
 * reporting, sharing, product queries, customer service, dialogs for minors and visitors, device
 * checks and account unregistration, while the isShow queries tell the game which entries to offer
 * in its UI.
 */
package com.tortenor.mobile.overseas.frame.manager

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.tortenor.mobile.overseas.frame.constStatic.SharePlatform
import com.tortenor.mobile.overseas.frame.entity.GamePayInfo
import com.tortenor.mobile.overseas.frame.entity.GameRoleInfo
import com.tortenor.mobile.overseas.frame.entity.GameSdkUserInfo
import com.tortenor.mobile.overseas.frame.entity.Product
import com.tortenor.mobile.overseas.frame.entity.QueryProductDetailEntity
import com.tortenor.mobile.overseas.frame.entity.ShareMedia
import com.tortenor.mobile.overseas.frame.http.openApi.OnGameSdkListener
import com.tortenor.mobile.overseas.frame.listener.ShareListener

interface GameSdkManager {
    //应用
    fun applicationOnCreate(application: Application)

    //生命周期回调------activity----
    fun onCreate(activity: Activity, savedInstanceState: Bundle?)
    fun onResume(activity: Activity)
    fun onPause(activity: Activity)
    fun onStop(activity: Activity)
    fun onDestroy(activity: Activity)
    fun onRestart(activity: Activity)
    fun onStart(activity: Activity)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    fun onNewIntent(intent: Intent?)

    fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration?)

    /**
     * The listener is nullable, so null can be passed to it.
     */
    fun setSdkListener(onXfSdkListener: OnGameSdkListener?)

    fun initSdk()

    fun loginSdk()

    fun setLanguage(language: String)

    fun logoutSdk()

    fun isLogin(): Boolean

    fun exitSdk()

    fun showUserCenter()

    fun getUserInfo(): GameSdkUserInfo?

    fun updateGame(): Boolean

    /**
     * Takes the game's payment description and returns nothing, so the pay result cannot come back
     * from this call.
     */
    fun doPay(gamePayInfo: GamePayInfo)

    /**
     * createRole, logoutRole, enterGame, updateRole and upgradRole each take the same
     * GameRoleInfo, reported at a different stage of the role's life.
     */
    fun createRole(roleInfo: GameRoleInfo)

    fun logoutRole(roleInfo: GameRoleInfo)

    fun enterGame(roleInfo: GameRoleInfo)

    fun updateRole(roleInfo: GameRoleInfo)

    fun upgradRole(roleInfo: GameRoleInfo)

    fun openCostumerService(title: String?)

    fun getSessionId(): String?

    fun showAgreement()

    fun getUserType(): Int

    fun isSdkInit(): Boolean

    fun doShare(platform: SharePlatform, shareMedia: ShareMedia, shareListener: ShareListener?)

    fun isShowCostumerServiceButton(): Boolean

    fun isShowAgreementButton(): Boolean

    fun isShowShareButton(): Boolean

    fun isShowUserCenterButton(): Boolean

    fun isShowPcLoginButton(): Boolean

    fun saveImage(imagePath: String)

    /**
     * A nullable Boolean allows a third, unknown state beside adult and not adult;
     * getUserRealNameStatus follows the same pattern.
     */
    fun isAdult(): Boolean?

    fun getUserRealNameStatus(): Boolean?

    fun showUserRealNameDialog()

    fun showVisitorPlayTimeOutDialog()

    fun showVisitorUpgradeDialog()

    fun showMinorLimitLoginTimeDialog()

    /**
     * The time-out hour is passed as text, not as a number.
     */
    fun showMinorPlayTimeOutDialog(timeOutHour: String)

    fun showMinorLoginTipDialog()

    /**
     * Returns the list held now and may be null; queryProductList below returns nothing, so its
     * results come back by another route.
     */
    fun getProductList(): List<Product>?

    fun queryProductList(queryProductDetailEntity: QueryProductDetailEntity)

    /**
     * Takes a numeric platform id, unlike doShare, which takes the SharePlatform type.
     */
    fun isPlatformClientValid(sharePlatformId: Int): Boolean

    fun isGamePad(): Boolean

    fun isEarphoneContact(): Boolean

    /**
     * Returns an Int rather than a Boolean, so more than two states can be reported.
     */
    fun isEmulator(): Int

    fun appReview(paramsMap: Map<String, Any>?)

    fun stopService()

    /**
     * The parameters arrive as a nullable JSON string rather than as a map like appReview.
     */
    fun openSoJump(paramsJson: String?)

    fun pcLoginForQrcode()

    fun isShowUnregisterButton(): Boolean

    fun unregisterSdk()

    fun openAccountBind()



}
