/*
 * Untyped counterpart of the toast callback. Every error path, whether a transport failure, a
 * rejected analysis or an unsuccessful parsed result, converges on the three-argument onError.
 * That method toasts once and then calls the subclass's onError.
 */
package com.tortenor.mobile.http.callback

import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.commonbase.widget.toast.ToastUtils
import com.tortenor.mobile.http.OkhttpUtil
import com.tortenor.mobile.overseas.commonsdk.bean.ApiResult
import okhttp3.Call
import okhttp3.Response

/**
 * 处理Http后，如果返回错误则Toast提示
 */
abstract class ToastCallback : BaseCallback {
    override fun onSuccess(call: Call, response: Response) {
        val apiResult = OkhttpUtil.getInstance().getApiResultByResponse(response, Any::class.java) as ApiResult<Any>
        if (apiResult.isSuccess) {
            onSuccess(apiResult)
        } else {
            // Routing through the three-argument onError makes body-level failures toast in the
            // same way as transport failures.
            onError(call, response, apiResult)
        }
    }

    override fun onError(call: Call, response: Response?, apiResult: ApiResult<Any>) {
        // Shows message and code, for example "Server busy(500)", before the subclass handles the
        // error.
        ToastUtils.show(apiResult.msg+"("+apiResult.code+")")
        TortenorLogger.d("自动账号00")
        onError(apiResult)
    }

    abstract fun onSuccess(apiResult: ApiResult<Any>)

    abstract fun onError(apiResult: ApiResult<Any>)
}
