/*
 * Passes each customer-service call unchanged to the AiHelpSdkManager singleton and keeps no state
 * beyond its own instance. Callers follow the same order as that manager: init once, set user info
 * after login and reset it on logout.
 */
package com.tortenor.mobile.overseas.service.manager

import android.content.Context

open class OverseasServiceManager private constructor() {

    fun initCostumerServiceSdk(context: Context) {
        //海外系统SDK初始化入口
        AiHelpSdkManager.get().initCostumerServiceSdk(context)
    }

    fun setUserInfo(userId: String, roleId: String, channelId: String, subChannelId: String) {
        //海外系统SDK登录成功设置用户信息入口
        AiHelpSdkManager.get().setUserInfo(userId, roleId, channelId, subChannelId)
    }

    fun logoutCostumerService() {
        AiHelpSdkManager.get().logoutCostumerService()
    }

    fun openConsultService(context: Context?, title: String?) {
        //海外系统SDK打开客服中心
        AiHelpSdkManager.get().openConsultService(context, title)
    }

    fun openRobot(context: Context, title: String?) {
        //打开客服机器人
        AiHelpSdkManager.get().openRobot(context, title)
    }

    fun getLastLeaveReplyMessage() {
        //海外系统SDK获取新的回复消息
        AiHelpSdkManager.get().getLastLeaveReplyMessage()
    }

    fun setLanguage(language: String) {
        AiHelpSdkManager.get().setLanguage(language)
    }

    companion object {
        private var instance: OverseasServiceManager? = null
        private fun getInstance(): OverseasServiceManager? {
            if (instance == null) {
                instance = OverseasServiceManager()
            }
            return instance
        }

        /**
         * This is the same lazy singleton pattern as AiHelpSdkManager. With the constructor
         * private, get is the only way to obtain the instance.
         */
        @Synchronized
        fun get(): OverseasServiceManager {
            return getInstance()!!
        }
    }
}
