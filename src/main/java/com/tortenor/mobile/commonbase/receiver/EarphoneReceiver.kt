/*
 * Tracks whether a wired headset or a Bluetooth headset is attached by handling the headset-plug
 * broadcast and the Bluetooth headset connection-state broadcast. It keeps one flag for each kind
 * and passes each change to an optional listener. Both flags start false and change only when a
 * matching broadcast arrives. Set the listener before the receiver starts getting broadcasts, or
 * earlier changes are recorded in the flags without being forwarded.
 */
package com.tortenor.mobile.commonbase.receiver

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.tortenor.mobile.commonbase.logcat.TortenorLogger

class EarphoneReceiver : BroadcastReceiver() {
    /**
     * While this is null, broadcasts still update the flags but nobody is notified.
     */
    private var listener: EarphoneStatusListener? = null
    private var wiredHeadsetStatus = false
    private var bluetoothHeadsetStatus = false


    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        // A "state" extra other than 0 or 1, including the -1 default used when the extra is
        // missing, changes nothing.
        if (Intent.ACTION_HEADSET_PLUG == action) {
            //0表示线拔出,1表示插入状态
            if (intent?.getIntExtra("state", -1) == 0) {
                wiredHeadsetStatus = false
                listener?.wiredHeadsetStatusChange(false)
                TortenorLogger.log("监听到有线耳机拔出")
            } else if (intent?.getIntExtra("state", -1) == 1) {
                wiredHeadsetStatus = true
                listener?.wiredHeadsetStatusChange(true)
                TortenorLogger.log("监听到有线耳机插入")
            }
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED == action) {
            // States other than connected and disconnected, such as connecting, or the -1 default,
            // leave the flag and the listener untouched.
            val status = intent?.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
            if (status == BluetoothHeadset.STATE_DISCONNECTED) {
                bluetoothHeadsetStatus = false
                listener?.blueHeadsetStatusChange(false)
                TortenorLogger.log("监听到蓝牙耳机断开连接")
            } else if (status == BluetoothHeadset.STATE_CONNECTED) {
                bluetoothHeadsetStatus = true
                listener?.blueHeadsetStatusChange(true)
                TortenorLogger.log("监听到蓝牙耳机连接")
            }
        }
    }

    fun setEarphoneStatusListener(listener: EarphoneStatusListener){
        this.listener = listener
    }

    /**
     * Either kind is enough: an unplugged wired headset with a connected Bluetooth headset still
     * gives true.
     */
    fun isEarphoneContact(): Boolean{
        return wiredHeadsetStatus || bluetoothHeadsetStatus
    }
}
