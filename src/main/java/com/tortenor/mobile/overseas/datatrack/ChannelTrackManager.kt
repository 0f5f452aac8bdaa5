/*
 * Base type for sending a named event with optional parameters to a channel.
 */
package com.tortenor.mobile.overseas.datatrack

abstract class ChannelTrackManager {

    abstract fun trackChannelEvent(eventName: String?, paramsMap: Map<String?, *>?)
}
