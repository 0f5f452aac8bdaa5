/*
 * Shows a loading dialog with an animated GIF, and guards show and dismiss so they only act while
 * the activity is alive or the dialog is showing. Exceptions from either call are reported to
 * CrashSightUtils and printed, not thrown to the caller.
 */
package com.tortenor.mobile.overseas.commonsdk.widget.toast

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.tortenor.mobile.commonbase.utils.ScreenUtils
import com.tortenor.mobile.overseas.commonsdk.R
import com.tortenor.mobile.overseas.commonsdk.util.CrashSightUtils

/**
 * Keeps the activity it was built with, so show can check that activity's lifecycle and Glide can
 * tie the GIF load to it.
 */
class SdkLoading(val activity: Activity, themeResId: Int = R.style.overseas_dialog) : Dialog(activity, themeResId) {

    private var gifImage: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.overseas_sdkloading)
        ScreenUtils.getInstance().hideNavigationBar(window)
        // gifImage is only set here. super.show() runs onCreate on the first show, so the GIF load
        // in show comes after it.
        gifImage = findViewById(R.id.overseas_loading_git_img_id)
    }

    override fun show() {
        try {
            // Showing a dialog on a destroyed or finishing activity fails, so the call is skipped
            // in that case.
            if (!activity.isDestroyed && !activity.isFinishing) {
                super.show();
                Glide.with(activity).asGif().load(R.drawable.overseas_loading).into(gifImage!!)
            }
        }
        catch (e:Exception) {
            CrashSightUtils.get().postSdkUIJavaException(e.message,e.stackTraceToString())
            e.printStackTrace()
        }
    }

    override fun cancel() {
        super.cancel()
    }

    override fun dismiss() {
        try {
            // Dismiss only runs while the dialog is showing.
            if(isShowing) {
                super.dismiss()
            }
        }
        catch (e:Exception) {
            CrashSightUtils.get().postSdkUIJavaException(e.message,e.stackTraceToString())
            e.printStackTrace()
        }
    }

}
