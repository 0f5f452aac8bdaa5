/*
 * Two SDK environments, each pairing an integer type with a string value.
 */
package com.tortenor.mobile.overseas.commonsdk.enum_

enum class SdkEnv constructor(val type: Int, val value: String) {
    XF(1, "xingfan"),
    SL(2, "shenlan"),
}
