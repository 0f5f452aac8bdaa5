/*
 * Supplies device identifiers below API 23, where DeviceIdFactory returns this class. getDeviceId
 * returns the ANDROID_ID setting, which may be null, and getimei and getimsi forward to it.
 * getuuid keeps one random UUID through SharedPreferencesUtils.
 */
package com.tortenor.mobile.overseas.commonsdk.factory

import android.content.Context
import android.provider.Settings
import com.tortenor.mobile.commonbase.utils.SharedPreferencesUtils
import java.util.UUID

class LowAndroidVersion : DeviceIdCreater() {
    override fun getDeviceId(context: Context): String? {
        // android_id lives in Settings.Secure; it can be null.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    }

    override fun getuuid(context: Context): String {
        var string = SharedPreferencesUtils.getString(context, UUID_SP_FILE, UUID_SP_KEY)

        // A null or blank read causes a fresh UUID to be generated and stored, so the first call
        // on a new install creates the value that later calls read back.
        if (string.isNullOrBlank()) {
            //保存所生成的uuid
            val uuId = UUID.randomUUID().toString()
            SharedPreferencesUtils.setString(context, UUID_SP_FILE, UUID_SP_KEY, uuId)
            string = uuId
        }
        return string;
    }

    override fun getimei(context: Context): String? {
        return getDeviceId(context)
    }

    override fun getimsi(context: Context): String? {
        return getDeviceId(context)
    }


}
