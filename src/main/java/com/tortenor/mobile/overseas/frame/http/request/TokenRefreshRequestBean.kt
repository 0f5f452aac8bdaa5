/*
 * Request parameters that pair a user id with a refresh token; both may be null.
 */
package com.tortenor.mobile.overseas.frame.http.request

/**
 * token刷新请求参数
 */
class TokenRefreshRequestBean : ApiRequestBean() {
    var userId: String? = null
    var refreshToken: String? = null
}
