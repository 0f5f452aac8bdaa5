/*
 * Routes the game's SDK calls to a channel implementation that is picked at runtime instead of
 * being linked at compile time. One process-wide proxy, reached through get(), holds that
 * implementation in a single nullable field. applicationOnCreate must run first: it reads a class
 * name through ManifestUtils, creates the object by reflection and passes the Application on to
 * it. Every other method then forwards its arguments unchanged. While the field is null, calls do
 * nothing, nullable results come back as null, and Boolean or Int results fall back to false or 0.
 */
package com.tortenor.mobile.overseas.frame

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle

import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.commonbase.utils.ManifestUtils
import com.tortenor.mobile.commonbase.utils.ReflectUtils
import com.tortenor.mobile.overseas.frame.constStatic.SharePlatform
import com.tortenor.mobile.overseas.frame.entity.GamePayInfo
import com.tortenor.mobile.overseas.frame.entity.GameRoleInfo
import com.tortenor.mobile.overseas.frame.entity.GameSdkUserInfo
import com.tortenor.mobile.overseas.frame.entity.Product
import com.tortenor.mobile.overseas.frame.entity.QueryProductDetailEntity
import com.tortenor.mobile.overseas.frame.entity.ShareMedia
import com.tortenor.mobile.overseas.frame.http.openApi.OnGameSdkListener
import com.tortenor.mobile.overseas.frame.listener.ShareListener
import com.tortenor.mobile.overseas.frame.manager.GameSdkManager
import com.tortenor.mobile.overseas.frame.manager.GameSdkManagerImpl

/**
 * <p><b>Package</b> com.tortenor.mobile.overseas.frame
 * <p><b>Description</b> sdk接口类
 */
class OverseasSdkProxy private constructor() : GameSdkManager {
    /**
     * Channel implementation shared by all forwarding methods. It stays null until
     * applicationOnCreate creates it, and it is replaced if applicationOnCreate runs again.
     */
    private var xfSdkService: GameSdkManagerImpl? = null

    companion object {
        /**
         * 渠道接入类，全名（包名+类名）
         */
        private const val CHANNEL_CLASS_NAME = "tortenor_channelClass"

        /**
         * Filled lazily by get(). Because the constructor is private, get() is the only way to
         * obtain the proxy.
         */
        private var instance: OverseasSdkProxy? = null

        /**
         * <p><b>Description</b> getInstance
         *
         * @return OverseasSdkProxy
         */
        @JvmStatic
        fun get(): OverseasSdkProxy {
            // The fast path returns an existing proxy without taking the lock. The second null
            // check inside synchronized stops two threads that both saw null from each creating a
            // proxy.
            return instance ?: synchronized(this) {
                instance ?: OverseasSdkProxy().also {
                    instance = it
                }
            }
        }
    }

    // Application onCreate回调
    override fun applicationOnCreate(application: Application) {
        // The string read under CHANNEL_CLASS_NAME is used as-is as the class name for reflection,
        // so it must name the class exactly.
        val channelClassName =
            ManifestUtils.getString(application, CHANNEL_CLASS_NAME)
        // The cast is to the nullable type, so a null result stays null. A non-null object whose
        // class is not a GameSdkManagerImpl would throw ClassCastException here.
        xfSdkService = ReflectUtils.createDefaultInstance(channelClassName) as GameSdkManagerImpl?
        if (xfSdkService == null) {
            TortenorLogger.elog("Can't newInstance the class : $channelClassName")
        }

        // This runs only when creation succeeded. If callers keep the required order, the channel
        // receives applicationOnCreate before any other call routed through this proxy.
        xfSdkService?.applicationOnCreate(application)
    }

    /**
     * The listener is handed over as given, including null. A listener set before
     * applicationOnCreate is lost, because the call has nowhere to go.
     */
    override fun setSdkListener(onXfSdkListener: OnGameSdkListener?) {
        xfSdkService?.setSdkListener(onXfSdkListener)
    }

    override fun initSdk() {
        xfSdkService?.initSdk()
    }

    override fun isSdkInit(): Boolean {
        // Elvis fallback: with no channel loaded, the SDK reports itself as not initialized.
        return xfSdkService?.isSdkInit() ?: false
    }

    override fun loginSdk() {
        xfSdkService?.loginSdk()
    }

    override fun isLogin(): Boolean {
        return xfSdkService?.isLogin() ?: false
    }

    override fun getSessionId(): String? {
        return xfSdkService?.getSessionId()
    }

    override fun getUserInfo(): GameSdkUserInfo? {
        return xfSdkService?.getUserInfo()
    }

    override fun logoutSdk() {
        xfSdkService?.logoutSdk()
    }

    override fun exitSdk() {
        xfSdkService?.exitSdk()

    }

    override fun unregisterSdk() {
        xfSdkService?.unregisterSdk()
    }

    override fun isShowUnregisterButton(): Boolean {
        return xfSdkService?.isShowUnregisterButton() ?: false
    }

    /**
     * Unlike the Boolean getters above, this passes a nullable result through. Null can therefore
     * mean either that no channel is loaded or that the channel itself returned null.
     */
    override fun isAdult(): Boolean? {
        return xfSdkService?.isAdult()
    }

    /**
     * Falls back to 0 when no channel is loaded. Callers cannot tell this apart from a channel
     * that really returns 0.
     */
    override fun getUserType(): Int {
        return xfSdkService?.getUserType() ?: 0
    }

    override fun getUserRealNameStatus(): Boolean? {
        return xfSdkService?.getUserRealNameStatus()
    }

    override fun showUserRealNameDialog() {
        xfSdkService?.showUserRealNameDialog()
    }

    override fun showMinorLoginTipDialog() {
        xfSdkService?.showMinorLoginTipDialog()
    }

    override fun showMinorPlayTimeOutDialog(timeOutHour: String) {
        xfSdkService?.showMinorPlayTimeOutDialog(timeOutHour)
    }

    override fun showMinorLimitLoginTimeDialog() {
        xfSdkService?.showMinorLimitLoginTimeDialog()
    }

    override fun showVisitorUpgradeDialog() {
        xfSdkService?.showVisitorUpgradeDialog()
    }

    override fun showVisitorPlayTimeOutDialog() {
        xfSdkService?.showVisitorPlayTimeOutDialog()
    }

    override fun isShowAgreementButton(): Boolean {
        return xfSdkService?.isShowAgreementButton() ?: false
    }

    override fun showAgreement() {
        xfSdkService?.showAgreement()
    }

    override fun isShowUserCenterButton(): Boolean {
        return xfSdkService?.isShowUserCenterButton() ?: false
    }

    override fun showUserCenter() {
        xfSdkService?.showUserCenter()
    }

    override fun openAccountBind() {
        xfSdkService?.openAccountBind()
    }

    override fun isShowCostumerServiceButton(): Boolean {
        return xfSdkService?.isShowCostumerServiceButton() ?: false
    }

    override fun openCostumerService(title: String?) {
        xfSdkService?.openCostumerService(title)
    }

    override fun createRole(roleInfo: GameRoleInfo) {
        xfSdkService?.createRole(roleInfo)
    }

    override fun enterGame(roleInfo: GameRoleInfo) {
        xfSdkService?.enterGame(roleInfo)
    }

    override fun logoutRole(roleInfo: GameRoleInfo) {
        xfSdkService?.logoutRole(roleInfo)
    }

    override fun upgradRole(roleInfo: GameRoleInfo) {
        xfSdkService?.upgradRole(roleInfo)
    }

    override fun updateRole(roleInfo: GameRoleInfo) {
        xfSdkService?.updateRole(roleInfo)
    }

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        xfSdkService?.onCreate(activity, savedInstanceState)
    }

    override fun onStart(activity: Activity) {
        xfSdkService?.onStart(activity)
    }

    override fun onResume(activity: Activity) {
        xfSdkService?.onResume(activity)
    }

    override fun onPause(activity: Activity) {
        xfSdkService?.onPause(activity)
    }

    override fun onStop(activity: Activity) {
        xfSdkService?.onStop(activity)
    }

    override fun onDestroy(activity: Activity) {
        xfSdkService?.onDestroy(activity)
    }

    override fun onRestart(activity: Activity) {
        xfSdkService?.onRestart(activity)
    }

    /**
     * Lifecycle, intent and result callbacks from the host Activity are relayed one-to-one. The
     * proxy keeps no state of its own between them, so each channel must track the Activity
     * lifecycle itself.
     */
    override fun onNewIntent(intent: Intent?) {
        xfSdkService?.onNewIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        xfSdkService?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration?) {
        xfSdkService?.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        xfSdkService?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun isShowShareButton(): Boolean {
        return xfSdkService?.isShowShareButton() ?: false
    }

    override fun doShare(
        platform: SharePlatform,
        shareMedia: ShareMedia,
        shareListener: ShareListener?,
    ) {
        xfSdkService?.doShare(platform, shareMedia, shareListener)
    }

    override fun saveImage(imagePath: String) {
        xfSdkService?.saveImage(imagePath)
    }

    override fun doPay(gamePayInfo: GamePayInfo) {
        xfSdkService?.doPay(gamePayInfo)
    }

    /**
     * Starting the query and reading the list are separate calls, and this proxy does not link
     * them. What getProductList returns depends entirely on the channel's own state.
     */
    override fun queryProductList(queryProductDetailEntity: QueryProductDetailEntity) {
        xfSdkService?.queryProductList(queryProductDetailEntity)
    }

    /**
     * Returns the channel's list as given, or null when no channel is loaded.
     */
    override fun getProductList(): List<Product>? {
        return xfSdkService?.getProductList()
    }

    override fun isPlatformClientValid(sharePlatformId: Int): Boolean {
        return xfSdkService?.isPlatformClientValid(sharePlatformId) ?: false
    }

    override fun isShowPcLoginButton(): Boolean {
        return xfSdkService?.isShowPcLoginButton() ?: false
    }

    override fun pcLoginForQrcode() {
        xfSdkService?.pcLoginForQrcode()
    }

    override fun isEarphoneContact(): Boolean {
        return xfSdkService?.isEarphoneContact() ?: false
    }

    /**
     * An Int result with 0 as the fallback, so it has the same ambiguity as getUserType: 0 may
     * mean that no channel is loaded.
     */
    override fun isEmulator(): Int {
        return xfSdkService?.isEmulator() ?: 0
    }

    override fun updateGame(): Boolean {
        return xfSdkService?.updateGame() ?: false
    }

    override fun isGamePad(): Boolean {
        return xfSdkService?.isGamePad() ?: false
    }

    override fun appReview(paramsMap: Map<String, Any>?) {
        xfSdkService?.appReview(paramsMap)
    }

    override fun setLanguage(language: String) {
        xfSdkService?.setLanguage(language)
    }

    override fun openSoJump(paramsJson: String?) {
        xfSdkService?.openSoJump(paramsJson)
    }

    /**
     * Stopping does not clear xfSdkService, so later calls through the proxy still reach the same
     * channel object.
     */
    override fun stopService() {
        xfSdkService?.stopService()
    }

}
