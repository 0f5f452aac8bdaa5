/*
 * Keeps an earphone receiver registered while this service runs. Each start command registers it
 * and notifies the static listener, and onDestroy unregisters it. Binding is refused because
 * onBind returns null.
 */
package com.tortenor.mobile.overseas.frame.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.commonbase.utils.EarphoneReceiverUtils

class EarphoneService : Service() {
    companion object {
        /**
         * This field is static, so one listener is shared by every instance and outlives them. A
         * listener is notified only if it was set before a start command arrives.
         */
        private var listener: EarphoneServiceListen? = null
        fun setEarphoneStatusListener(listener: EarphoneServiceListen) {
            Companion.listener = listener
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        TortenorLogger.i("onBind方法被调用!")
        return null
    }

    override fun onCreate() {
        TortenorLogger.i("onCreate方法被调用!")
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        TortenorLogger.i("onStartCommand方法被调用!")
        EarphoneReceiverUtils.registerEarphoneReceiver()
        listener?.earphoneServiceStart()
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        TortenorLogger.i("onDestory方法被调用!")
        super.onDestroy()
        EarphoneReceiverUtils.unregisterEarphoneReceiver()
    }
}
