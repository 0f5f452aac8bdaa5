/*
 * Describes a service stop: whether maintenance is on, when it ends, the countdown and the text
 * lines to show.
 */
package com.tortenor.mobile.overseas.frame.http.response

class StopServiceResultBean {
    var endTimeStamp: Long? = null
    var countDownSeconds: Long? = null
    /**
     * Unlike the other fields this one is non-null and defaults to false when no value is set.
     */
    var inMaintenance: Boolean = false
    var lines: List<String>? = null
}
