/*
 * Tags share content kinds with ids 1 to 4 in declaration order.
 */
package com.tortenor.mobile.overseas.frame.constStatic

enum class ShareContentType constructor(

    /**
     * 类型
     */
    val value: Int

) {

    TEXT(1),
    IMAGE(2),
    WEB(3),
    VIDEO(4)

}
