/*
 * Works like the silent typed callback, except it shows a toast before every error reaches the
 * subclass. Data arrives at onSuccess only when the parsed result is successful and its data is
 * non-null. The other cases, including network failures, toast and then call the single-argument
 * onError.
 */
package com.tortenor.mobile.http.callback

import com.tortenor.mobile.commonbase.widget.toast.ToastUtils
import com.tortenor.mobile.http.OkhttpUtil
import com.tortenor.mobile.overseas.commonsdk.bean.ApiResult
import okhttp3.Call
import okhttp3.Response

/**
 * 处理Http后，如果Response的Data不为null，执行回调，为null则Toast错误提示
 */
abstract class ApiResultToastCallback<T>(private val classType: Class<T>) : BaseCallback {
    override fun onSuccess(call: Call, response: Response) {
        val apiResult = OkhttpUtil.getInstance().getApiResultByResponse(response, classType) as ApiResult<T>
        if (apiResult.isSuccess && apiResult.data != null) {
            onSuccess(apiResult)
        } else {
            val newApiResult = ApiResult<Any>()
            newApiResult.code = apiResult.code
            newApiResult.msg = apiResult.msg
            // Toast text is the message followed by the code in parentheses; for example, msg
            // "Token expired" with code 401 shows "Token expired(401)".
            ToastUtils.show(apiResult.msg + "(" + apiResult.code + ")")
            onError(newApiResult)
        }
    }

    /**
     * Covers network failures and results that BaseCallback's analysis rejects; missing-data cases
     * toast in onSuccess instead, so each error toasts once.
     */
    override fun onError(call: Call, response: Response?, apiResult: ApiResult<Any>) {
        ToastUtils.show(apiResult.msg + "(" + apiResult.code + ")")
        onError(apiResult)
    }

    /**
     * data不为null
     * @param apiResult
     */
    abstract fun onSuccess(apiResult: ApiResult<T>)


    /**
     * data为null或请求异常，已进行Toast提示，如果需要对返回错误详细处理，可在Error里面判断
     * @param apiResult
     */
    abstract fun onError(apiResult: ApiResult<Any>)

}
