/*
 * Verification answer holding the user info, an access token with its refresh token and lifetime,
 * and a session id; any of these fields may be null.
 */
package com.tortenor.mobile.overseas.frame.http.response

import com.tortenor.mobile.overseas.frame.entity.GameSdkUserInfo

/**
 * 渠道token校验结果
 */
class LoginVerifyResultInfo {
    var userInfo: GameSdkUserInfo? = null
    var token: String? = null
    var refreshToken: String? = null
    /**
     * token有效期（秒）
     */
    var expiresIn: Long? = null
    var sessionId: String? = null
}
