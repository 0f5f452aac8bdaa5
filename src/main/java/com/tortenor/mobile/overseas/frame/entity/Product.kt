/*
 * Holds one channel product's details in nullable fields, keeping the price both as display text
 * with its currency symbol and as a numeric micros amount.
 */
package com.tortenor.mobile.overseas.frame.entity

/**
 * 渠道商品详情
 */
class Product {
    var productId: String? = null           //商品id
    var productType: String? = null         //商品类型
    var description: String? = null         //商品描述
    var name: String? = null                //商品名称
    var price: String? = null               //带币种符号的价格
    var priceAmountMicros: Long? = null     //价格（微单位）
    var priceCurrencyCode: String? = null   //币种
}
