/*
 * Callbacks for wired and Bluetooth headset changes, each given the new connected state.
 */
package com.tortenor.mobile.commonbase.receiver

interface EarphoneStatusListener {
    fun wiredHeadsetStatusChange(wiredHeadsetStatus: Boolean)
    fun blueHeadsetStatusChange(bluetoothHeadsetStatus: Boolean)
}
