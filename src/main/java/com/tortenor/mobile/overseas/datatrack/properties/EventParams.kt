/*
 * Holds event parameter key names plus a few plain values such as success, fail and ok. Key
 * spelling mixes snake_case and camelCase, for example result_msg and channelId, so each key must
 * be used exactly as written.
 */
package com.tortenor.mobile.overseas.datatrack.properties

class EventParams {

  companion object{
    const val RESULT = "result"
    const val SUCCESS = "success"
    const val FAIL = "fail"
    const val PURCHASE = "purchase" //purchase："0成功1失败 "
    const val ACCOUNT_TYPE = "account_type"
    const val CHANNEL_ID = "channelId"
    const val DEVICE_ID = "deviceId"
    const val USER_ID = "userId"
    const val ROLE_ID = "roleId"
    const val PRODUCT_ID = "productId"
    const val GOODS_ID = "goodsId"
    const val GOODS_NAME = "goodsName"
    const val AMOUNT = "amount"
    const val CURRENCY = "currency"
    const val SDK_VERSION = "sdkVersion"
    const val RESULT_MSG = "result_msg"
    const val EVENT_NAME = "eventName"
    const val  OK ="ok"

  }

}
