/*
 * Holds fixed error definitions as two-element arrays: element 0 is a numeric code and element 1
 * is the message. @JvmField makes each companion member a plain static field that Java callers
 * read as ErrorCode.NAME. The first group uses Android string resource ids as the message, and the
 * rest use literal text. Code reading element 1 must therefore check whether it holds an Int id or
 * a String before showing it.
 */
package com.tortenor.mobile.http.error

import com.tortenor.mobile.http.R

class ErrorCode {

    companion object {

        //start：接口返回错误
        @JvmField
        val HTTP_RESPONSE_ERROR = arrayOf(10008, R.string.server_response_exception)
        @JvmField
        val HTTP_RESPONSE_NULLDATA = arrayOf(10009, R.string.server_return_abnormal_message)
        @JvmField
        val HTTP_400 = arrayOf(10014, R.string.http_404)
        @JvmField
        val HTTP_UNKNOWN_HOST = arrayOf(10015, R.string.http_unknow_host)
        @JvmField
        val HTTP_CONNECT_TIMEOUT = arrayOf(10017, R.string.http_contect_timeout)
        @JvmField
        val HTTP_UNKNOWN_ERROR = arrayOf(10018, R.string.http_unknow_error)
        @JvmField
        val DATA_PARSING_FAILED = arrayOf(10019, R.string.server_return_abnormal_message)

        //start：提示语
        @JvmField
        val JS_ERROR = arrayOf(10012,"当前页面js功能无法启用")
        @JvmField
        val WEB_LOAD_TIMEOUT = arrayOf(10013,"当前页面加载超时")
        @JvmField
        val CANCEL =
            arrayOf(10011, "操作取消")
        //end：提示语


        //网络不可用
        @JvmField
        val ERROR_NO_NETWORK =
            arrayOf(10001, "网络无法连接，请稍后再尝试")
        //start：登录错误信息定义
        @JvmField
        val LOGIN_FAIL_NOSIGN_PROTOCOL =
            arrayOf(10002, "未同意隐私政策及用户协议")
        @JvmField
        val UPDATE_AUTOLOGIN_USERIDNULL =
            arrayOf(10003,"更新自动登录标识失败,用户ID为空")
        @JvmField
        val UPDATE_AUTOLOGIN_DBFAIL =
            arrayOf(10004, "更新自动登录标识失败,无法更新数据库")
        @JvmField
        val WXLOGIN_FAIL =
            arrayOf(10005, "自动登录失败，请重新进行微信授权登录")
        @JvmField
        val QQLOGIN_FAIL =
            arrayOf(10006, "自动登录失败，请重新进行QQ授权登录")
        @JvmField
        val LOGOUT_FAIL_NO_LOGIN =
            arrayOf(10007, "用户尚未登录，请勿进行登出操作")
        @JvmField
        val LOGIN_RESPONSE_DATA_ERROR =
            arrayOf(10010, "服务器登录信息异常")

    }
}
