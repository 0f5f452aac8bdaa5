/*
 * Adapts OkHttp's Callback into two stages. onResponse asks OkhttpUtil to analyse the response and
 * passes it to onSuccess or onError. onFailure reports the exception to CrashSight, counts the
 * failure against the host in SwitchHostUtils, and converts the exception into an ApiResult error.
 * Implementors supply the two abstract methods, and the concrete callbacks parse the body again
 * inside onSuccess.
 */
package com.tortenor.mobile.http.callback

import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.commonbase.utils.ContextUtils
import com.tortenor.mobile.http.OkhttpUtil
import com.tortenor.mobile.http.SwitchHostUtils
import com.tortenor.mobile.http.error.ErrorCode
import com.tortenor.mobile.overseas.commonsdk.bean.ApiResult
import com.tortenor.mobile.overseas.commonsdk.util.CrashSightUtils
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

interface BaseCallback: Callback {
    override fun onFailure(call: Call, e: IOException) {
        CrashSightUtils.get().postHttpJavaException(call.request().url().toString() + "\n " + e.message, e.stackTraceToString())
        TortenorLogger.e("请求失败，请检查网络连接状态,"+e.message)
        // Every transport failure counts toward the host switch threshold, whatever the exception
        // type.
        SwitchHostUtils.get().updateHostErrorCount(call.request().url().toString())
        val apiResult: ApiResult<Any> =
            if (e is ConnectException || e is UnknownHostException) {
                ApiResult(
                    ErrorCode.HTTP_UNKNOWN_HOST[0],
                    ContextUtils.get().context?.getString(ErrorCode.HTTP_UNKNOWN_HOST[1])
                )
            }else if(e is InterruptedIOException) {
                ApiResult(
                    ErrorCode.HTTP_CONNECT_TIMEOUT[0],
                    ContextUtils.get().context?.getString(ErrorCode.HTTP_CONNECT_TIMEOUT[1])
                )
            } else {
                ApiResult(
                    ErrorCode.HTTP_UNKNOWN_ERROR[0],
                    ContextUtils.get().context?.getString(ErrorCode.HTTP_UNKNOWN_ERROR[1])
                )
            }
        // No response exists after a transport failure, so implementors must accept null here.
        onError(call, null, apiResult)
    }

    override fun onResponse(call: Call, response: Response) {
        // This first check decides between the two paths; the body is parsed into the final typed
        // result later, in onSuccess.
        val apiResult: ApiResult<Any> =
                OkhttpUtil.getInstance().analyseHttpResponse(response)
        if (apiResult.isSuccess) {
            onSuccess(call, response)
        } else {
            onError(call, response, apiResult)
        }
    }

    fun onError(call: Call, response: Response?, apiResult: ApiResult<Any>)

    fun onSuccess(call: Call, response: Response)

}
