/*
 * Request parameters with the same nullable userId, token and extArgs that
 * ChannelLoginCallbackInfo holds, on top of ApiRequestBean.
 */
package com.tortenor.mobile.overseas.frame.http.request

import com.tortenor.mobile.overseas.frame.entity.ExtArgs

/**
 * 渠道token校验请求参数
 */
class LoginVerifyRequestBean : ApiRequestBean() {
    var userId: String? = null      //渠道用户id
    var token: String? = null       //渠道登录凭证
    var extArgs: ExtArgs? = null    //渠道扩展参数
}
