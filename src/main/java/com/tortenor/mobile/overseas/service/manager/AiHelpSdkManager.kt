/*
 * Connects the game to the AIHelp support SDK through one shared instance. Init reads the app key,
 * domain and app id through ManifestUtils and starts AIHelpSupport with the language from
 * LanguageUtils. Login and logout then set or reset the player identity the SDK holds, and the
 * show and language calls go straight to AIHelpSupport. If any of the three settings is empty,
 * init stops before the SDK is touched.
 */
package com.tortenor.mobile.overseas.service.manager

import android.content.Context
import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.commonbase.utils.ManifestUtils.Companion.getBoolean
import com.tortenor.mobile.commonbase.utils.ManifestUtils.Companion.getString
import com.tortenor.mobile.overseas.commonsdk.util.LanguageUtils
import com.tortenor.mobile.overseas.service.static_.StaticConstants.Companion.CHANNEL_ID
import com.tortenor.mobile.overseas.service.static_.StaticConstants.Companion.ROLE_ID
import com.tortenor.mobile.overseas.service.static_.StaticConstants.Companion.TORTENOR_COSTUMER_SERVICE_APPID
import com.tortenor.mobile.overseas.service.static_.StaticConstants.Companion.TORTENOR_COSTUMER_SERVICE_APPKEY
import com.tortenor.mobile.overseas.service.static_.StaticConstants.Companion.TORTENOR_COSTUMER_SERVICE_DEBUG
import com.tortenor.mobile.overseas.service.static_.StaticConstants.Companion.TORTENOR_COSTUMER_SERVICE_DOMAIN
import com.tortenor.mobile.overseas.service.static_.StaticConstants.Companion.SUBCHANNEL_ID
import net.aihelp.config.UserConfig
import net.aihelp.init.AIHelpSupport
import org.json.JSONObject

class AiHelpSdkManager private constructor() {

    fun initCostumerServiceSdk(context: Context) {
        //初始化客服
        val mAppKey = getString(context, TORTENOR_COSTUMER_SERVICE_APPKEY)
        val mDomain = getString(context, TORTENOR_COSTUMER_SERVICE_DOMAIN)
        val mAppId = getString(context, TORTENOR_COSTUMER_SERVICE_APPID)

        // All three values are passed to AIHelpSupport.init, so one empty value logs an error and
        // returns early. The init callback and the logging switch below are then skipped as well.
        if (mAppKey == "" || mDomain == "" || mAppId == "") {
            TortenorLogger.e("AiHelp客服系统初始化失败，参数缺失，请检查客服系统参数配置")
            return
        }

        //开始初始化
        AIHelpSupport.init(context, mAppKey, mDomain, mAppId, LanguageUtils.getLanguage())

        //初始化结果回调
        AIHelpSupport.setOnAIHelpInitializedCallback { success, message -> TortenorLogger.d("AiHelp客服系统初始结果：$success, message:$message") }

        //打开日志
        AIHelpSupport.enableLogging(
            getBoolean(
                context,
                TORTENOR_COSTUMER_SERVICE_DEBUG
            )
        )
    }

    /**
     * The role id also serves as the SDK user name. Role, channel and subchannel go into one JSON
     * string under the StaticConstants keys, for example role "r1", channel "c1" and subchannel
     * "s1" give {"role_id":"r1","channelId":"c1","subchannelId":"s1"}.
     */
    fun setUserInfo(userId: String, roleId: String, channelId: String, subChannelId: String) {
        //设置用户信息
        val customData = JSONObject()
        customData.put(ROLE_ID, roleId)
        customData.put(CHANNEL_ID, channelId)
        customData.put(SUBCHANNEL_ID, subChannelId)
        val userConfig = UserConfig.Builder()
            .setUserId(userId)
            .setUserName(roleId)
            .setCustomData(customData.toString())
            .build()
        AIHelpSupport.updateUserInfo(userConfig)
    }

    fun logoutCostumerService() {
        //当游戏内退出登录了，需要切换客服的玩家身份
        AIHelpSupport.resetUserInfo() //重置玩家信息
    }

    fun openConsultService(context: Context?, title: String?) {
        // Shows the same "E001" entrance that openRobot uses, and context and title are not passed
        // to the SDK.
        AIHelpSupport.show("E001")
    }

    fun openRobot(context: Context?, title: String?) {
        AIHelpSupport.show("E001")
    }

    fun getLastLeaveReplyMessage() {}

    /**
     * Changes the SDK language after init, which took its starting language from LanguageUtils.
     */
    fun setLanguage(language: String) {
        AIHelpSupport.updateSDKLanguage(language)
    }

    companion object {
        private var instance: AiHelpSdkManager? = null
        private fun getInstance(): AiHelpSdkManager? {
            if (instance == null) {
                instance = AiHelpSdkManager()
            }
            return instance
        }

        @Synchronized
        fun get(): AiHelpSdkManager {
            return getInstance()!!
        }
    }
}
