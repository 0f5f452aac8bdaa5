/*
 * Defines the identifier methods that each per-API-level creator must supply, plus the preference
 * names under which the generated UUID is kept.
 */
package com.tortenor.mobile.overseas.commonsdk.factory

import android.content.Context

abstract class DeviceIdCreater {

    companion object {
        const val UUID_SP_FILE = "uuid_sp_file"
        const val UUID_SP_KEY = "uuid_sp_key"
    }


    abstract fun getDeviceId(context: Context): String?
    abstract fun getuuid(context: Context): String
    abstract fun getimei(context: Context): String?
    abstract fun getimsi(context: Context): String?;
    /**
     * Not abstract, and HighAndroidVersion, LowAndroidVersion and MiddleAndroidVersion do not
     * override it, so every creator returns this same fixed value.
     */
    fun getcnadId(context: Context): String {
        return ""
    }
}
