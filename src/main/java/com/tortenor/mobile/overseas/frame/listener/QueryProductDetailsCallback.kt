/*
 * Receives the outcome of a product-detail query, either as a failure result or as a result
 * carrying the product list.
 */
package com.tortenor.mobile.overseas.frame.listener

import com.tortenor.mobile.overseas.commonsdk.bean.ApiResult
import com.tortenor.mobile.overseas.frame.entity.Product

interface QueryProductDetailsCallback {
    fun fail(apiResult: ApiResult<Any>)
    fun success(apiResult: ApiResult<List<Product>>)
}
