/*
 * Lists server request paths as compile-time constants that are inlined at each use. They cover
 * user info uploads, login verify and barrier, sdk init, trade order and status update, token
 * refresh, and push-token upload. Each path starts with a slash and carries no host, so callers
 * must join it to a base URL.
 */
package com.tortenor.mobile.overseas.frame.constStatic

class ApiPath {

    companion object {

        /**
         * 上传实名信息
         */
        const val UPLOAD_CHANNEL_REALNAMEINFO = "/user/userinfo/upload"

        /**
         * 上传游戏角色信息
         */
        const val UPLOAD_GAMEROLEINFO = "/user/userinfo/role/upload"

        /**
         * 上传渠道登入信息和产品选的登入信息
         */
        const val LOGIN_VERIFY = "/login/verify"

        /**
         * 获取停服信息
         */
        const val STOP_SERVICE_INFO = "/login/barrier"

        /**
         * flash请求
         */
        const val INIT = "/sdk/init"

        /**
         * 下单并获取支付参数
         */
        const val PLACE_PAY = "/trade/order"

        /**
         * 更新订单状态
         */
        const val TRADE_UPDATE_STATUS = "/trade/update/status"

        /**
         * 刷新令牌
         */
        const val TOKEN_REFRESH = "/token/refresh"

        /**
         * fcm token 上传
         */
        const val FIREBASE_UPLOAD_FCM_TOKEN = "/firebase/uploadFcmToken"

    }

}
