/*
 * Wraps a result as a code, a message and an optional typed payload, and counts it as a success
 * only when the code equals 200. Each init method overwrites the code and message in place and
 * returns the same instance, so calls can be chained.
 */
package com.tortenor.mobile.overseas.commonsdk.bean

open class ApiResult<T> {

    @JvmField
    var code: Int = 0
    @JvmField
    var msg: String? = null
    @JvmField
    var data: T? = null

    /**
     * 构造方法
     */
    constructor() {}

    /**
     * 构造方法
     */
    constructor(resultCode: Int, resultMessage: String?) {
        this.code = resultCode
        this.msg = resultMessage
    }

    /**
     * 设置返回成功代码
     */
    fun initSuccessResultWithData(data: Any?): ApiResult<T> {

        this.code = RESULT_SUCCESS_CODE
        this.msg = RESULT_SUCCESS_MESSAGE
        this.data = data as T

        return this
    }

    /**
     * 设置返回成功代码
     */
    fun initSuccessResult(): ApiResult<T> {
        this.code = RESULT_SUCCESS_CODE
        this.msg = RESULT_SUCCESS_MESSAGE
        return this
    }


    /**
     * 判断请求结果是否成功
     */
    val isSuccess: Boolean
        get() {
            return RESULT_SUCCESS_CODE == this.code
        }


    companion object {

        /**
         * 成功返回码
         */
        const val RESULT_SUCCESS_CODE = 200
        /**
         * 成功消息
         */
        const val RESULT_SUCCESS_MESSAGE = "ok"

    }


}
