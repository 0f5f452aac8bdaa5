/*
 * Handles untyped results without showing any message to the user. Success needs only isSuccess on
 * the result parsed as Any, so null data is still delivered to onSuccess.
 */
package com.tortenor.mobile.http.callback

import com.tortenor.mobile.http.OkhttpUtil
import com.tortenor.mobile.overseas.commonsdk.bean.ApiResult
import okhttp3.Call
import okhttp3.Response

/**
 * 处理Http后，如果返回错误，不进行任何的提示
 */
abstract class SilentCallback: BaseCallback {
    override fun onError(call: Call, response: Response?, apiResult: ApiResult<Any>) {
        onError(apiResult)
    }

    override fun onSuccess(call: Call, response: Response) {
        // Second parse of the body, with Any as the target type.
        val apiResult = OkhttpUtil.getInstance().getApiResultByResponse(response, Any::class.java) as ApiResult<Any>
        if (apiResult.isSuccess) {
            onSuccess(apiResult)
        } else {
            // Goes through the three-argument onError, which here only forwards to the subclass.
            onError(call, response, apiResult)
        }
    }

    abstract fun onSuccess(apiResult: ApiResult<Any>)

    abstract fun onError(apiResult: ApiResult<Any>)

}
