/*
 * Collects the host app's package, version, install, update and signing details, along with game
 * and channel settings, into one object. All values are read once in the constructor, from the
 * given Context and from BaseSdkLocalConfig, so later changes to that config do not reach an
 * existing instance. Version code, version name and SDK version can be read from outside, while
 * the channel fields are protected for subclasses. channelVersion and dataAppId are left null here
 * for subclasses to fill.
 */
package com.tortenor.mobile.overseas.commonsdk.bean

import android.content.Context
import android.os.Build

import com.tortenor.mobile.commonbase.utils.AppSignUtils
import com.tortenor.mobile.commonbase.utils.PackageUtils
import com.tortenor.mobile.commonbase.utils.ResourceUtils
import com.tortenor.mobile.overseas.commonsdk.setting.BaseSdkLocalConfig

/**
 * @desc:APP包信息
 */
open class BaseAppPackageInfo(mContext: Context) {
    /**
     * 包名
     */
    private var appPackageName: String? = null
    /**
     * 版本号
     */
    var appVersion: Int? = null
        private set
    /**
     * 版本名
     */
    var appVersionName: String? = null
        private set
    /**
     * 游戏ID
     */
    private var gameId: Int? = null
    /**
     * 游戏名
     */
    private var gameName: String? = null
    /**
     * 游戏标识
     */
    private var gameCode: String? = null
    /**
     * 渠道ID
     */
    protected var channelId: String? = null
    /**
     * 二级渠道ID
     */
    protected var subChannelId: String? = null
    /**
     * 渠道版本
     */
    protected var channelVersion: String? = null
    /**
     * 数据分析APPID
     */
    protected var dataAppId: String? = null
    /**
     *  APP安装时间
     */
    private var appInstallTime: String? = null
    /**
     *  APP更新时间
     */
    private var appUpdateTime: String? = null
    // 应用签名
    private var appSignature: String? = null
    /**
     * SDK版本
     */
    var sdkVersion: String? = null
        private set

    init {
        //包名
        this.appPackageName = mContext.getPackageName()
        //获取版本号
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // longVersionCode packs the major version into the high 32 bits, and toInt keeps only
            // the low 32 bits, which hold the plain version code. For example, a long code of (1
            // shl 32) + 5 gives 5.
            appVersion = mContext.getPackageManager().getPackageInfo(appPackageName!!, 0).longVersionCode.toInt()
        } else {
            appVersion = mContext.getPackageManager().getPackageInfo(appPackageName!!, 0).versionCode
        }
        //获取版本名称
        appVersionName = mContext.getPackageManager().getPackageInfo(appPackageName!!, 0).versionName
        //游戏id
        gameId = BaseSdkLocalConfig.get().gameId
        //游戏名
        gameName = ResourceUtils.getString(mContext, RES_STRING)
        //游戏标识
        gameCode = BaseSdkLocalConfig.get().gameCode
        //渠道ID
        channelId = BaseSdkLocalConfig.get().channelId
        //二级渠道ID
        subChannelId = BaseSdkLocalConfig.get().subChannelId
        // APP安装时间
        appInstallTime = PackageUtils.getAppInstallTime(mContext)
        // APP更新时间
        appUpdateTime = PackageUtils.getAppUpdateTime(mContext)
        // 应用签名
        appSignature = AppSignUtils.getPackageSign(mContext)
        //SDK版本
        sdkVersion = "1.2.10"

    }

    companion object {

        /**
         * Resource name handed to ResourceUtils as a string to fetch the game name, rather than a
         * generated R id.
         */
        const val RES_STRING = "app_name"
    }
}
