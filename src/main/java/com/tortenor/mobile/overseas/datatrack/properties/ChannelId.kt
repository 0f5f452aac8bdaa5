/*
 * Maps each channel to a numeric string code, read through id.
 */
package com.tortenor.mobile.overseas.datatrack.properties

enum class ChannelId (val id:String) {
    EN("200"),
    JP("300"),
    GT("201"),
    KOREA("202")
}
