/*
 * Sets up shared SDK services when the app process starts, in a fixed order inside onCreate: the
 * context holder, base local config, toast style, logger, service hosts, SDK local config and
 * CrashSight. OverseasApplication calls super first, so its own steps run only after all of these
 * are ready.
 */
package com.tortenor.mobile.overseas.frame.application

import android.content.Context
import com.ano.gshell.AnoApplication
import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.commonbase.utils.ContextUtils
import com.tortenor.mobile.commonbase.utils.ManifestUtils
import com.tortenor.mobile.commonbase.widget.toast.ToastUtils
import com.tortenor.mobile.commonbase.widget.toast.style.ToastBlackStyle
import com.tortenor.mobile.overseas.commonsdk.setting.BaseSdkLocalConfig
import com.tortenor.mobile.overseas.commonsdk.util.CrashSightUtils
import com.tortenor.mobile.overseas.frame.constStatic.ManifestMetaName
import com.tortenor.mobile.overseas.frame.http.host.HostManager
import com.tortenor.mobile.overseas.frame.setting.SdkLocalConfig

open class BaseApplication : AnoApplication() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()

        ContextUtils.get().initApplication(this)

        BaseSdkLocalConfig.get().initLocalSetting(this)

        ToastUtils.init(
            this,
            ToastBlackStyle(this)
        )

        // The log tag comes from the manifest meta-data named by TORTENOR_LOG_TAG.
        val sTag = ManifestUtils.getString(
            this,
            ManifestMetaName.TORTENOR_LOG_TAG
        )
        // Reads isLog only after BaseSdkLocalConfig.initLocalSetting has run above, so the logging
        // switch reflects the loaded local setting.
        TortenorLogger.initLogger(
            BaseSdkLocalConfig.get().isLog, sTag, true)

        HostManager.get().initUrls(this)

        SdkLocalConfig.get().initLocalSetting(this)

        // Runs last, once the context, both configs and the logger are in place.
        CrashSightUtils.get().initCrashSight(this)

    }

}
