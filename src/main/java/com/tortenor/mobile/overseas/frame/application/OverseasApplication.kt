/*
 * Adds language handling on top of BaseApplication. onCreate finishes all the base setup before it
 * calls the SDK proxy and applies the language, and each configuration change runs
 * LanguageUtils.init again.
 */
package com.tortenor.mobile.overseas.frame.application

import android.content.res.Configuration
import com.tortenor.mobile.overseas.commonsdk.util.LanguageUtils
import com.tortenor.mobile.overseas.frame.OverseasSdkProxy

open class OverseasApplication : BaseApplication() {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LanguageUtils.init()
    }

    override fun onCreate() {
        super.onCreate()

        OverseasSdkProxy.get().applicationOnCreate(this)

        LanguageUtils.setLanguage(this)

    }
}
