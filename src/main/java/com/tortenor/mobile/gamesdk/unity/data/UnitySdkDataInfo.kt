/*
 * Holds an event name and a map of properties, both nullable and unset until assigned.
 */
package com.tortenor.mobile.gamesdk.unity.data

class UnitySdkDataInfo {
    var eventName:String? = null
    var properties:Map<String,Any>? = null
}
