/*
 * Builds base URLs for two servers, the account server and the pay server, from string-array
 * resources keyed by runtime environment, and can move the account server to a paired standby
 * environment. initUrls reads the environment type, fills both host maps and registers the account
 * host with SwitchHostUtils, whose listener calls changeRuntimeEnv and then registers the new
 * host. getAccountUrl and getPayUrl fill a missing host lazily from ContextUtils when initUrls has
 * not run. changeRuntimeEnv keeps the previous and current environment types in shared preferences
 * and replaces only baseGameSdkHost, so payHost stays on the environment chosen at start.
 */
package com.tortenor.mobile.overseas.frame.http.host

import android.content.Context
import com.tortenor.mobile.commonbase.utils.ContextUtils
import com.tortenor.mobile.commonbase.utils.ManifestUtils
import com.tortenor.mobile.commonbase.utils.ResourceUtils
import com.tortenor.mobile.commonbase.utils.SharedPreferencesUtils
import com.tortenor.mobile.http.SwitchHostListener
import com.tortenor.mobile.http.SwitchHostUtils
import com.tortenor.mobile.overseas.commonsdk.enum_.RuntimeEnv
import com.tortenor.mobile.overseas.commonsdk.setting.BaseSdkLocalConfig

class HostManager private constructor() {
    /**
     * Filled from the resource array in key/value pairs; entries are added, not cleared, so a
     * later init overwrites equal keys and keeps the others.
     */
    private val gameSdkAllHosts: MutableMap<String, String> = mutableMapOf()//key:类型；value：url
    private val gameSdkPayAllHosts: MutableMap<String, String> = mutableMapOf()//key:类型；value：url
    private var baseGameSdkHost: String? = null//游戏sdk的url
    private var payHost: String? = null//融合的url
    /**
     * Stays 0 until initUrls runs, so a lazy lookup before then uses RuntimeEnv.getValue(0).
     */
    private var runtimeEnvType = 0
    private var context: Context? = null

    companion object {
        @Volatile
        private var instance: HostManager? = null
        /**
         * Double-checked locking: the volatile field plus the second null check inside
         * synchronized lets only one instance be created when several threads call get at the same
         * time.
         */
        fun get(): HostManager {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = HostManager()
                    }
                }
            }
            return instance!!
        }

        //失败查询请求的次数的最大值
        const val FAIL_COUNT = 3
        //失败查询请求的次数
         var failCount = 0
    }

    //初始化游戏sdk端url列表和融合pay端url列表
    fun initUrls(context: Context) {
        this.context = context
        // The !! throws if BaseSdkLocalConfig has no runtimeEnv, so that config must be loaded
        // before this call.
        runtimeEnvType = BaseSdkLocalConfig.get().runtimeEnv?.type!!
        baseGameSdkHost = initGameSdkHost(context)
        payHost = initPayHost(context)
        // Must come after baseGameSdkHost is set, because registration reads that field.
        registerStandbyHost()
    }

    //登记游戏sdk端url，失败FAIL_COUNT次后切换运行环境，并登记切换后的url
    private fun registerStandbyHost() {
        // With no host for the current environment nothing is registered, so automatic switching
        // never starts.
        val host = baseGameSdkHost ?: return
        SwitchHostUtils.get().updateHostMap("sl_gamesdk_host", host, object : SwitchHostListener {
            override fun switchHost(hostKey: String?) {
                changeRuntimeEnv()
                // Registers again so that SwitchHostUtils tracks the host just chosen by
                // changeRuntimeEnv; the recursion only goes forward through later callbacks.
                registerStandbyHost()
            }
        })
    }

    //初始化游戏sdk端url列表，返回当前运行环境对应的url
    private fun initGameSdkHost(context: Context): String? {
        val namesArray: Array<String>? =
            ResourceUtils.getArrayString(context, "sl_gamesdk_host")
        if (namesArray != null && namesArray.isNotEmpty()) {
            // Expects an even-length array of alternating entries (env name, url, env name,
            // url...): a four-entry array gives two map entries, from indices 0/1 and 2/3.
            for (i in 0..namesArray.size - 1 step 2) {
                gameSdkAllHosts[namesArray[i]] = namesArray[i + 1]
            }
        }
        // Returns null when the resource has no entry for this environment's name.
        return gameSdkAllHosts[RuntimeEnv.getValue(runtimeEnvType)]
    }

    //初始化融合pay端url列表，返回当前运行环境对应的url
    private fun initPayHost(context: Context): String? {
        val namesArray: Array<String>? =
            ResourceUtils.getArrayString(context, "sl_gamesdkpay_host")
        if (namesArray != null && namesArray.isNotEmpty()) {
            for (i in 0..namesArray.size - 1 step 2) {
                gameSdkPayAllHosts[namesArray[i]] = namesArray[i + 1]
            }
        }
        return gameSdkPayAllHosts[RuntimeEnv.getValue(runtimeEnvType)]
    }

    //通过传入的api路径，获取带上gameid的游戏sdk端url
    fun getAccountUrl(apiPath: String): String {
        //如果没有初始化过游戏sdk端url，这里先初始化
        if (baseGameSdkHost.isNullOrEmpty()) {
            // If there is no context, the host stays unset and the URL is built from a null host.
            val context = ContextUtils.get().context
            context?.let {
                baseGameSdkHost = initGameSdkHost(it)
            }
        }
        // Example: host "H", apiPath "/login/verify", gameId 12 gives "H/login/verify?gameId=12".
        return baseGameSdkHost + apiPath + "?gameId=" + BaseSdkLocalConfig.get().gameId
    }

    //通过传入的api路径，获取融合pay端url
    fun getPayUrl(apiPath: String): String {
        //如果没有初始化过融合pay端url，这里先初始化
        if (payHost.isNullOrEmpty()) {
            val context = ContextUtils.get().context
            context?.let {
                payHost = initPayHost(it)
            }
        }
        // Unlike getAccountUrl, no gameId query is added.
        return payHost + apiPath
    }

    //根据sp里记录的旧运行环境，切换游戏sdk端的url
    fun changeRuntimeEnv() {
        val context = ContextUtils.get().context
        // Without a context, preferences cannot be read, so the environment stays as it is.
        if (context == null) {
            return
        }
        //是否启用自动切换
        val isOpenChangeHost = ManifestUtils.getBoolean(context, "tortenor_standby_host")
        // Switching happens only when the manifest flag is true.
        if (!isOpenChangeHost) {
            return
        }
        //获取记录的旧运行环境
        val runtimeEnvTypeOld: Int = SharedPreferencesUtils.getInt(
            context, "BaseSdkLocalConfig",
            "tortenor_gamesdk_runtime_env_type_old"
        )
        //将当前运行环境记录为旧运行环境
        SharedPreferencesUtils.setInt(
            context, "BaseSdkLocalConfig",
            "tortenor_gamesdk_runtime_env_type_old", runtimeEnvType
        )
        //假如旧运行环境不为0，直接切回旧运行环境
        if (runtimeEnvTypeOld != 0) {
            // A stored non-zero old type means a switch has already happened, so this goes back to
            // it. Example: Prod switches to ProdBak and stores Prod; the next call reads Prod,
            // stores ProdBak and returns to Prod.
            runtimeEnvType = runtimeEnvTypeOld
        } else {
            //假如旧运行环境为0，记录当前运行环境
            SharedPreferencesUtils.setInt(
                context, "BaseSdkLocalConfig",
                "tortenor_gamesdk_runtime_env_type_old", runtimeEnvType
            )
            //根据当前的运行环境，跳到备用环境
            when (runtimeEnvType) {
                // Reached when the stored old type is 0; each environment moves to its paired
                // backup, and each backup moves back to its main environment.
                RuntimeEnv.TiYan.type -> {
                    runtimeEnvType = RuntimeEnv.TiYanBak.type
                }
                RuntimeEnv.TiYanBak.type -> {
                    runtimeEnvType = RuntimeEnv.TiYan.type
                }
                RuntimeEnv.Prod.type -> {
                    runtimeEnvType = RuntimeEnv.ProdBak.type
                }
                RuntimeEnv.ProdBak.type -> {
                    runtimeEnvType = RuntimeEnv.Prod.type
                }
                RuntimeEnv.Test.type -> {
                    runtimeEnvType = RuntimeEnv.TestBak.type
                }
                RuntimeEnv.TestBak.type -> {
                    runtimeEnvType = RuntimeEnv.Test.type
                }
                else -> {
                    // Any type without a pair, including the initial 0, falls to ProdBak.
                    runtimeEnvType = RuntimeEnv.ProdBak.type
                }
            }
        }
        //根据切换后的运行环境，赋值切换后的url
        baseGameSdkHost = gameSdkAllHosts[RuntimeEnv.getValue(runtimeEnvType)]
        //记录切换后的运行环境
        SharedPreferencesUtils.setInt(
            context, "BaseSdkLocalConfig",
            "tortenor_gamesdk_runtime_env_type_now", runtimeEnvType
        )
    }

}
