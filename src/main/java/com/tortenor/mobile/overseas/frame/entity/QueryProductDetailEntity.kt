/*
 * Carries one product detail query: a pay type, the product ids and the result callback, all null
 * until set.
 */
package com.tortenor.mobile.overseas.frame.entity

import com.tortenor.mobile.overseas.frame.listener.QueryProductDetailsCallback

class QueryProductDetailEntity {
    /**
     * 支付類型
     */
    var payType:String? = null

    /**
     * 商品ID列表
     */
    var productIdList: List<String>? = null

    /**
     * 返回值回调
     */
    var callback: QueryProductDetailsCallback? = null
}
