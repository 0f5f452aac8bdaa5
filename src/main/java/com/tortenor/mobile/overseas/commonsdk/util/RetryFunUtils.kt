/*
 * Runs a block once on a new Timer thread after delay milliseconds. The task cancels its own Timer
 * after the block returns, so the one-minute period given to scheduleAtFixedRate produces no
 * repeat.
 */
package com.tortenor.mobile.overseas.commonsdk.util

import java.util.Timer
import java.util.TimerTask

class RetryFunUtils {
    companion object {
        fun retryFun(delay: Long, method: () -> Unit) {
            try {
                val timer = Timer()
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        method.invoke()
                        timer.cancel()
                    }
                }, delay, 1000 * 60)
            } catch (e: Exception) {
                // Only failures while creating or scheduling the Timer arrive here, such as a
                // negative delay. Errors from method happen later on the timer thread.
                CrashSightUtils.get().postAccountJavaException(e.message, e.stackTraceToString())
                e.printStackTrace()
            }
        }

    }
}
