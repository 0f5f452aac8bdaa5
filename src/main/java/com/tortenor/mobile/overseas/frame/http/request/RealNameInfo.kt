/*
 * Holds real-name status, adulthood and age, defaulting to false, false and 0.
 */
package com.tortenor.mobile.overseas.frame.http.request

/**
 * 实名认证状态类
 */
class RealNameInfo {
    var realNameStatus: Boolean? = false
    var adult: Boolean? = false
    var age: Int? = 0
}
