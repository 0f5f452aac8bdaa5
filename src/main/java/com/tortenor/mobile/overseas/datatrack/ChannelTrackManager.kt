package com.tortenor.mobile.overseas.datatrack

interface ChannelTrackManager {

    /**
     * Sends one named event with its parameters to a channel tracker.
     */
    fun trackChannelEvent(eventName: String, paramsMap: Map<String, *>)
}
