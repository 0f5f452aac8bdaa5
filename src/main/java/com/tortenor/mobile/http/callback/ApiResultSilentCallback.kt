/*
 * Turns a successful HTTP exchange into a typed ApiResult and treats a result whose data is null
 * like a failure. Transport and analysis errors from BaseCallback, and missing-data cases from
 * this class, all reach the single-argument onError without any user-facing message.
 */
package com.tortenor.mobile.http.callback

import com.tortenor.mobile.http.OkhttpUtil
import com.tortenor.mobile.overseas.commonsdk.bean.ApiResult
import okhttp3.Call
import okhttp3.Response

/**
 * 处理Http后，如果Response的Data不为null，执行回调，为null则Error错误提示
 */
abstract class ApiResultSilentCallback<T>(private val classType: Class<T>) : BaseCallback {
    override fun onError(call: Call, response: Response?, apiResult: ApiResult<Any>) {
        onError(apiResult)
    }

    override fun onSuccess(call: Call, response: Response) {
        // The body is parsed a second time here, typed with classType, after BaseCallback's
        // analysis already passed.
        val apiResult = OkhttpUtil.getInstance().getApiResultByResponse(response, classType) as ApiResult<T>
        if (apiResult.isSuccess && apiResult.data != null) {
            onSuccess(apiResult)
        } else {
            // The error result carries only code and msg; the parsed data is dropped.
            val newApiResult = ApiResult<Any>()
            newApiResult.code = apiResult.code
            newApiResult.msg = apiResult.msg
            onError(newApiResult)
        }
    }

    /**
     * data不为null
     * @param apiResult
     */
    abstract fun onSuccess(apiResult: ApiResult<T>)

    /**
     * data为null，如果需要对返回错误详细处理，可在Error里面判断
     * @param apiResult
     */
    abstract fun onError(apiResult: ApiResult<Any>)

}
