/*
 * Request parameters that pair a user id and token with the Firebase push token, on top of
 * ApiRequestBean.
 */
package com.tortenor.mobile.overseas.frame.http.request

/**
 * Firebase推送token上报请求参数
 */
class FcmTokenInfo : ApiRequestBean() {
    var userId: String? = null
    var token: String? = null
    var fcmToken: String? = null
}
