/*
 * Default share listener that turns each share outcome into a localized message, logs it under the
 * module_overseas_frame tag and shows it as a toast on the main thread. The class is open, so a
 * caller can subclass it and override any single callback. The platform argument is not used in
 * any message.
 */
package com.tortenor.mobile.overseas.frame.listener

import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.commonbase.thread.ThreadProxy
import com.tortenor.mobile.commonbase.utils.ContextUtils
import com.tortenor.mobile.commonbase.widget.toast.ToastUtils
import com.tortenor.mobile.overseas.frame.R
import com.tortenor.mobile.overseas.frame.constStatic.SharePlatform

open class ShareListenerImpl : ShareListener {
    override fun onComplete(platform: SharePlatform) {
        // If ContextUtils has no context, content is null; toString on it then logs the text
        // "null", and ToastUtils receives null.
        val content = ContextUtils.get().context?.getString(R.string.frames_share_complete)
        TortenorLogger.dInModule("module_overseas_frame", content.toString())
        // Posted through ThreadProxy so the toast is shown on the main thread whatever thread
        // invokes this callback.
        ThreadProxy.getInstance().runOnMainThread { ToastUtils.show(content) }
    }

    override fun onError(platform: SharePlatform, code: Int?, msg: String?) {
        // Unlike the other two callbacks, toString is applied here, so content is a non-null
        // String and a missing context puts the text "null" in both the log and the toast; code
        // and msg are not shown to the user.
        val content = ContextUtils.get().context?.getString(R.string.frames_share_error).toString()
        TortenorLogger.dInModule("module_overseas_frame", content.toString())
        ThreadProxy.getInstance().runOnMainThread { ToastUtils.show(content) }
    }

    override fun onCancel(platform: SharePlatform) {
        val content = ContextUtils.get().context?.getString(R.string.frames_share_cancel)
        TortenorLogger.dInModule("module_overseas_frame", content.toString())
        ThreadProxy.getInstance().runOnMainThread { ToastUtils.show(content) }
    }
}
