/*
 * Receives reports from the AnoSdk publisher and passes each payload through AnoSdk.decAnoInfo.
 * For type 1 it parses a guard id from the result, and guard id 8 sets the shared
 * DeviceStats.IS_EMULATOR flag to YES. Type 2 is decoded but nothing further is done with it, and
 * any other type is ignored.
 */
package com.tortenor.mobile.overseas.frame.receiver

import com.gamesafe.ano.AnoInfoPublisher
import com.gamesafe.ano.AnoSdk
import com.tortenor.mobile.commonbase.logcat.TortenorLogger
import com.tortenor.mobile.overseas.frame.constStatic.DeviceStats
import com.tortenor.mobile.overseas.frame.constStatic.EmulatorStatus

class AceAnoInfoReceiver : AnoInfoPublisher.AnoInfoReceiver {

    override fun onReceive(anoInfoType: Int, info: String?) {
        when (anoInfoType) {
            1 -> {
                val infoResult = AnoSdk.decAnoInfo(info)
                // A decoded value of "-1" ends handling of this report with no logging or parsing.
                if ("-1" == infoResult) {
                    return
                }
                TortenorLogger.d("${anoInfoType}", infoResult)
                val infoMap = handleUploadInfo(infoResult)
                handleInfoId(infoMap)
            }
            2 -> {
                val infoResult = AnoSdk.decAnoInfo(info)
                if ("-1" == infoResult) {
                    return
                }
            }
        }
    }

    private fun handleInfoId(infoMap: Map<String, String>?) {
        if (infoMap.isNullOrEmpty()) {
            return
        }
        // The flag is only ever set to YES here; nothing in this class sets it back.
        if ("8" == infoMap["guard_id"]) {//8:模拟器/多开
            DeviceStats.IS_EMULATOR = EmulatorStatus.YES
            TortenorLogger.d("腾讯ACE反外挂——运行设备是模拟器")
        }
    }

    /**
     * 格式：guard_id|id=1;info=略\nid=2;info=˙˙˙˙˙˙˙˙
     */
    private fun handleUploadInfo(info: String?): Map<String, String>? {
        if (info.isNullOrEmpty()) {
            return null
        }
        val infoMap = mutableMapOf<String, String>()
        try {
            // Example: "guard_id=8|id=1;info=x" yields guard_id "8" and guard_info "id=1;info=x";
            // with no "|", both substring calls return the whole string.
            val infoType = info.substringBefore("|")
            val infoContent = info.substringAfter("|")

            // If the part before "|" has no "=", index 1 is out of range and the catch below
            // returns null.
            infoMap["guard_id"] = infoType.split("=")[1]
            infoMap["guard_info"] = infoContent
        } catch (e: Throwable) {
            return null
        }

        return infoMap
    }

    /**
     * 格式：id=1;info=略\nid=2;info=˙˙˙˙˙˙˙˙
     */
    private fun handleInfo(info: String?): Map<String, String>? {
        if (info.isNullOrEmpty()) {
            return null
        }
        // Each line is split on ';' and stored under "guard_" plus its first field, so
        // "id=1;info=x" gives key "guard_id=1" with value "info=x".
        val infos = info.split('\n')
        TortenorLogger.d("$infos")
        val infoMap = mutableMapOf<String, String>()
        infos.forEach {
            val arr = it.split(';')
            // A line with no ';' makes arr[1] throw IndexOutOfBoundsException, and this method
            // does not catch it.
            infoMap["guard_${arr[0]}"] = arr[1]
            TortenorLogger.d("$it,key:${arr[0]},value:${infoMap[arr[0]]}")
        }
        return infoMap
    }
}
