/*
 * Registers one receiver for wired headset plug events and Bluetooth headset connection-state
 * changes on the application context. The shared mReceiver and isRegister fields keep repeated
 * register calls from adding a second receiver. After unregistering, both fields are cleared so
 * registration can happen again. Status queries and listener setup go through the current
 * receiver, so call them after registerEarphoneReceiver.
 */
package com.tortenor.mobile.commonbase.utils

import android.content.Intent
import android.content.IntentFilter

import com.tortenor.mobile.commonbase.receiver.EarphoneReceiver
import com.tortenor.mobile.commonbase.receiver.EarphoneStatusListener

//耳机广播接受工具类，可注册全局耳机广播接收器。
//当耳机连接时会调用EarphoneStatusListener（）的方法实现，需要自定义实现。
class EarphoneReceiverUtils {
    companion object {
        private var mReceiver: EarphoneReceiver? = null //耳机状态变化广播
        private var isRegister = false
        /**
         * 注册耳机广播接收器
         */
        @Synchronized
        fun registerEarphoneReceiver() {
            if (isRegister) {
                return
            }
            mReceiver = EarphoneReceiver()
            var filter = IntentFilter()
            filter.addAction(Intent.ACTION_HEADSET_PLUG)
            filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
            // Registration is skipped silently if ContextUtils has no context yet.
            ContextUtils.get().context?.applicationContext?.registerReceiver(mReceiver ,
                filter
            )
            isRegister = true
        }

        /**
         * 注销广播接收器
         */
        @Synchronized
        fun unregisterEarphoneReceiver() {
            // Does nothing when no receiver is held, so repeated calls are harmless.
            if (mReceiver == null) {
                return
            }
            ContextUtils.get().context?.applicationContext?.unregisterReceiver(mReceiver)
            mReceiver = null
            isRegister = false
        }

        /**
         * 当前是否有耳机连接
         */
        fun isEarphoneContact(): Boolean {
            // Returns false whenever no receiver is registered.
            return mReceiver?.isEarphoneContact() == true
        }

        /**
         * 设置回调接口
         */
        fun setEarphoneStatusListener(listener: EarphoneStatusListener) {
            // Before registration mReceiver is null, so the listener is dropped. A later
            // registration creates a fresh receiver that does not have this listener.
            mReceiver?.setEarphoneStatusListener(listener)
        }
    }
}
