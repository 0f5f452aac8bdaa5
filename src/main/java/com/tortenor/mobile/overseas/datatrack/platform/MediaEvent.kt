/*
 * Contract for a media tracking platform: store channel, device, user and role identity, and send
 * plain or payment events.
 */
package com.tortenor.mobile.overseas.datatrack.platform

interface MediaEvent {

    fun setBaseParams(channelId: String?,deviceId: String?)

    fun setUserId(userId: String?)

    fun setRoleId(roleId: String?)

    fun trackMediaEvent(eventName: String?, paramsMap: Map<String, *>?)

    fun trackMediaPayEvent(eventName: String?, paramsMap: Map<String, *>?)
}
