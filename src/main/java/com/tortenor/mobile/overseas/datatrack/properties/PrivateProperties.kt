/*
 * Defines property key names as companion constants and builds xfsdkDefaultProperties, a map
 * pairing sixteen of those keys with themselves. The class is open, but every member lives in the
 * companion object, so callers use PrivateProperties.X without an instance. The map is created
 * once, when the companion object is first initialised.
 */
package com.tortenor.mobile.overseas.datatrack.properties

open class PrivateProperties {
  companion object {
    // 设备机型
    const val OS_TYPE = "os_type"
    // 渠道id,100ios ,101android国内，200安卓海外
    const val GAME_ID = "game_id"
    // 客户端名称
    const val GAME_CODE = "game_code"
    // 包名
    const val APP_PACKAGENAME = "app_packagename"

    // xfsdk版本号
    const val APP_SDK_VERSION = "app_sdk_version"
    // 包的版本号
    const val APP_CHANNEL_VERSION = "app_channel_version"
    // 投放平台
    const val APP_CHANNELID  = "app_channelid"
    // 投放渠道
    const val APP_SUBCHANNELID = "app_subchannelid"

    // 广告平台id
    const val CNADID = "cnadid"
    const val OAID = "oaid"
    const val IMSI = "imsi"
    const val IMEI = "imei"
    const val UUID = "uuid"
    /**
     * ANDROIDID is declared but never put in xfsdkDefaultProperties, and neither is any constant
     * after ACCOUNT_TYPE.
     */
    const val ANDROIDID = "androidid"

    // 当前登录的账号id
    const val ACCOUNT_ID = "account_id"
    // 是否为付费账号
    const val IS_PAY_ACCOUNT = "is_pay_account"

    // 用户账号类型，1facebook、3google、4guest游客（游客默认1）、5bluePoch、6VK、7原有账号（旧版本SDK原有账号、其他设备登陆、微信等渠道重登）、9TW 15Yinji
    const val ACCOUNT_TYPE = "account_type"

    // 账号注册时间戳
    const val ACCOUNT_REGISTER_TIME = "account_register_time"

    // 账号首次登陆时间戳
    const val ACCOUNT_FIRSTLOGIN_TIME = "account_firstlogin_time"

    // 当前进度
    const val CURRENT_PROGRESS = "current_progress"

    // 账号id对应的sdk登陆的绑定的账号列表包含 type和id
    const val BIND_LIST = "bind_list"

    // 账号类型
    const val REGISTRATION_ACCOUNT_TYPE = "registration_account_type"

    const val FCM_TOKEN = "fcm_token"

    /**
     * The value is account_tag, in the singular, unlike the constant name.
     */
    const val ACCOUNT_TAGS = "account_tag"

    /**
     * The map is built as an anonymous HashMap subclass whose init block runs the puts after
     * construction, and each value equals its key. Because it is a public var holding a mutable
     * HashMap, any caller can add entries or replace the whole map for every later reader. Its
     * iteration order does not follow insertion order.
     */
    var xfsdkDefaultProperties: HashMap<String, String> = object : HashMap<String, String>() {
      init {
        put(PrivateProperties.OS_TYPE, PrivateProperties.OS_TYPE)
        put(PrivateProperties.GAME_ID, PrivateProperties.GAME_ID)
        put(PrivateProperties.GAME_CODE, PrivateProperties.GAME_CODE)
        put(PrivateProperties.APP_PACKAGENAME, PrivateProperties.APP_PACKAGENAME)
        put(PrivateProperties.APP_SDK_VERSION, PrivateProperties.APP_SDK_VERSION)
        put(PrivateProperties.APP_CHANNEL_VERSION, PrivateProperties.APP_CHANNEL_VERSION)
        put(PrivateProperties.APP_CHANNELID, PrivateProperties.APP_CHANNELID)
        put(PrivateProperties.APP_SUBCHANNELID, PrivateProperties.APP_SUBCHANNELID)
        put(PrivateProperties.CNADID, PrivateProperties.CNADID)
        put(PrivateProperties.OAID, PrivateProperties.OAID)
        put(PrivateProperties.IMSI, PrivateProperties.IMSI)
        put(PrivateProperties.IMEI, PrivateProperties.IMEI)
        put(PrivateProperties.UUID, PrivateProperties.UUID)
        put(PrivateProperties.ACCOUNT_ID, PrivateProperties.ACCOUNT_ID)
        put(PrivateProperties.IS_PAY_ACCOUNT, PrivateProperties.IS_PAY_ACCOUNT)
        put(PrivateProperties.ACCOUNT_TYPE, PrivateProperties.ACCOUNT_TYPE)
      }
    }
  }


}
