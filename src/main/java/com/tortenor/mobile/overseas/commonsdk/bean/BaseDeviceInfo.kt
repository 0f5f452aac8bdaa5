/*
 * Gathers screen size, model, OS, locale, network and device identifiers into one object at
 * construction, putting the text UNKNOWN where most sources return null. The five identifier
 * fields come from the creator returned by DeviceIdFactory.getDeviceIdCreate(), which is called
 * anew for each field; whenever it returns null, that field becomes UNKNOWN. deviceId can be
 * replaced later through updateDeviceId and oaId through setOaId. Both can only run after init, so
 * init never overwrites their values.
 */
package com.tortenor.mobile.overseas.commonsdk.bean

import android.content.Context
import android.os.Build
import android.provider.Settings

import com.tortenor.mobile.commonbase.utils.ContextUtils
import com.tortenor.mobile.commonbase.utils.DeviceUtils
import com.tortenor.mobile.commonbase.utils.NetworkUtils
import com.tortenor.mobile.overseas.commonsdk.factory.DeviceIdFactory

import java.util.Locale

/**
 * @desc:设备信息实体类
 */
class BaseDeviceInfo(mContext: Context) {
    private val UNKNOWN = "UNKNOWN"
    private var displayWidth: String? = null
    private var displayHeight: String? = null
    private var deviceName: String?=null //设备型号
    private var deviceManufacturer: String? = null //设备制造商
    private var osType: Int = 0
    private var osVersion: String? = null
    private var apiLevel: String? = null
    private var language: String? = null
    private var hardware: String? = null
    var deviceId: String? = null
        private set
    private var oaId:String? =null
    var anonymousId:String? =null
    var distinctId:String? =null
    private var cnadid: String? =null
    var osName: String? =null
    private var androidId: String? = null
    private var buildName: String? = null
    private var mac: String? = null
    private var networkName: String? = null
    private var imsi: String? = null
    private var imei:String? = null
    private var uuid:String? = null

    /**
     * 设置设备ID
     */
    fun updateDeviceId(newDeviceID: String) {
        deviceId = newDeviceID
    }
    fun setOaId(oaID: String){
        oaId=oaID
    }
    init {
        // 屏幕分辨率宽度
        displayWidth = DeviceUtils.getDeviceSize(mContext)?.get(0).toString()
        // 屏幕分辨率高度
        displayHeight = DeviceUtils.getDeviceSize(mContext)?.get(1).toString()
        //设备型号
        deviceName = DeviceUtils.getModel()
        //设备制造商
        deviceManufacturer = DeviceUtils.getManufacturer()?:UNKNOWN
        //操作系统类型
        osType = 0
        //操作系统版本
        osVersion = Build.VERSION.RELEASE
        // String concatenation turns the integer level into text, so 33 becomes "33".
        apiLevel = "" + Build.VERSION.SDK_INT

        language = ""
        // The locale comes from the shared context held by ContextUtils, not from mContext. If
        // that context is null, language stays the empty string.
        val context = ContextUtils.get().context
        if (context != null) {
            val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N the configuration holds a locale list whose first entry is the
                // user's top preference; older releases expose a single locale.
                context.resources.configuration.locales.get(0)
            } else {
                context.resources.configuration.locale
            }
            language = locale.language
        }
        //  系统构建显示号
        hardware = Build.DISPLAY?:UNKNOWN
        //  系统构建ID
        buildName = Build.ID?:UNKNOWN
        //  网络类型
        networkName =  NetworkUtils.networkType(mContext)?:UNKNOWN
        //  设备号
        deviceId =  DeviceIdFactory.getDeviceIdCreate()?.getDeviceId(mContext)?:UNKNOWN
        oaId =  ""
        cnadid = DeviceIdFactory.getDeviceIdCreate()?.getcnadId(mContext)?:UNKNOWN
        androidId = Settings.Secure.getString(mContext.contentResolver,
            Settings.Secure.ANDROID_ID)?:UNKNOWN
        imsi = DeviceIdFactory.getDeviceIdCreate()?.getimsi(mContext)?:UNKNOWN
        //  IMEI
        imei =  DeviceIdFactory.getDeviceIdCreate()?.getimei(mContext)?:UNKNOWN
        //  UUID
        uuid = DeviceIdFactory.getDeviceIdCreate()?.getuuid(mContext)?:UNKNOWN
    }
}
