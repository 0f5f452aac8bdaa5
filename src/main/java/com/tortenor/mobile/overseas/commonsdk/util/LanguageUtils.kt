/*
 * Chooses the SDK display locale from the device locale, once, when the companion is first used,
 * and applies it to a Context on request. init takes the first system locale and keeps zh_CN.
 * Other Chinese variants map to Traditional Chinese, Korean, Japanese and English are kept, and
 * anything else falls back on the manifest SDK area value. getLanguage turns the chosen locale
 * into a "language_country" tag. setLanguage writes it into a Context's configuration and, from
 * API 24 on, into the process defaults.
 */
package com.tortenor.mobile.overseas.commonsdk.util

import android.content.Context
import android.os.Build
import android.os.LocaleList

import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.commonbase.utils.ContextUtils
import com.tortenor.mobile.commonbase.utils.ManifestUtils
import com.tortenor.mobile.overseas.commonsdk.setting.ManifestMetaName

import java.util.Locale

/**
 * 语言转换
 */
class LanguageUtils {
    companion object {

        /**
         * Both stay English when ContextUtils has no context at class load, until init is called
         * again with one available.
         */
        private var systemLocale :Locale = Locale.ENGLISH
        private var sdkLocale :Locale = Locale.ENGLISH

        init {
            init()
        }

        fun init() {
            val context =ContextUtils.get().context
            if (context != null) {
                systemLocale =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // From API 24 the configuration holds a LocaleList, and only its first
                        // entry is used.
                        context.resources.configuration.locales.get(0)
                    } else {
                        context.resources.configuration.locale
                    }
                val country=systemLocale.country?:""
                val language=systemLocale.language?:""
                TortenorLogger.d("获取到的系统语言：${language}_${country}")

                when(systemLocale.language)
                {
                    "zh"->{
                        // For example, zh_TW or zh_HK becomes Locale.TRADITIONAL_CHINESE, while
                        // zh_CN is kept as is.
                        sdkLocale = if(systemLocale.country=="CN"){
                            systemLocale
                        }else{
                            Locale.TRADITIONAL_CHINESE
                        }
                    }
                    "ko","ja","en"->{
                        // Kept including its country, which may be empty, for example a bare "ko".
                        sdkLocale = systemLocale
                    }
                    else->{
                        // For example, fr_FR with area "jp" becomes ja_JP, area "en" gives plain
                        // English, and any other area keeps fr_FR.
                        val sdkArea=ManifestUtils.getString(context,ManifestMetaName.META_SDKAREA)
                        sdkLocale=when{
                            sdkArea=="en"-> Locale.ENGLISH
                            sdkArea=="jp"-> Locale.JAPAN
                            else->systemLocale
                        }
                    }

                }
                TortenorLogger.d("设置SDK的默认语言：${sdkLocale.language ?: ""}_${sdkLocale.country ?: ""}")
            }
        }

        fun getLanguage(): String {
            var defaultLanguage = "en"
            try {
                // Both parts must be non-empty. Locale.ENGLISH has no country, so it yields "en",
                // while Locale.JAPAN yields "ja_JP".
                if(!sdkLocale?.language.isNullOrEmpty() && !sdkLocale?.country.isNullOrEmpty() ){
                    defaultLanguage = "${sdkLocale?.language}_${sdkLocale?.country}"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return defaultLanguage
        }

        /**
         * 设置语言
         */
        fun setLanguage(context: Context) {
            try {
                val appResources = context.resources
                val appDisplayMetrics = appResources.displayMetrics
                val appConfiguration = appResources.configuration
                appConfiguration.setLocale(sdkLocale)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val localeList =  LocaleList(sdkLocale)
                    LocaleList.setDefault(localeList)
                    appConfiguration.setLocales(localeList)
                    context.createConfigurationContext(appConfiguration)
                    Locale.setDefault(sdkLocale)
                }
                // Runs on every API level; below N, this call and setLocale are the only ways the
                // locale reaches the context's resources.
                appResources.updateConfiguration(appConfiguration, appDisplayMetrics)
            } catch (e: java.lang.Exception) {
                CrashSightUtils.get().postOtherJavaException(e.message, e.stackTraceToString())
                e.printStackTrace()
            }
        }
    }
}
