/*
 * Chooses a DeviceIdCreater by the running API level: 30 (R) and above gets HighAndroidVersion,
 * below 23 (M) LowAndroidVersion, and 23 to 29 MiddleAndroidVersion.
 */
package com.tortenor.mobile.overseas.commonsdk.factory

import android.os.Build

open class DeviceIdFactory {
    companion object {
        /**
         * A new instance is built on each call, and none of the three holds fields, so nothing is
         * shared between the returned objects.
         */
        fun getDeviceIdCreate(): DeviceIdCreater {
            return when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> HighAndroidVersion()
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> LowAndroidVersion()
                else -> MiddleAndroidVersion()
            }
        }
    }
}
