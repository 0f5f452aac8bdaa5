/*
 * Refresh answer carrying only a new token and its lifetime, with no refresh token field.
 */
package com.tortenor.mobile.overseas.frame.http.response

/**
 * token刷新结果
 */
class TokenRefreshResultInfo {
    var token: String? = null
    /**
     * token有效期（秒）
     */
    var expiresIn: Long? = null
}
