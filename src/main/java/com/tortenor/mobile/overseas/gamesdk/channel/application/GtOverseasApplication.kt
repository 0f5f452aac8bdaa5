/*
 * Application subclass that forwards attachBaseContext and onCreate to the EfunSDK singleton, each
 * after the base OverseasApplication has run its own version.
 */
package com.tortenor.mobile.overseas.gamesdk.channel.application

import android.content.Context

import com.efun.sdk.entrance.EfunSDK
import com.tortenor.mobile.overseas.frame.application.OverseasApplication

class GtOverseasApplication : OverseasApplication() {
    override fun onCreate() {
        super.onCreate()
        EfunSDK.getInstance().efunApplicationOnCreate(this)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        EfunSDK.getInstance().attachBaseContext(base)
    }
}
