/*
 * Formats a count of seconds as zero-padded minutes and seconds.
 */
package com.tortenor.mobile.commonbase.utils

/**
 * 获取 05:00 这样的分秒格式
 *
 */
class CountDownUtils {
    companion object {
        fun getMinutesStr(seconds: Int): String {
            // Zero and negative counts both give "00:00". Minutes are not capped, so 125 gives
            // "02:05" and 6000 gives "100:00".
            if (seconds <= 0) {
                return "00:00"
            }
            val minute = seconds / 60
            val second = seconds % 60
            var minuteText = minute.toString()
            var secondText = second.toString()
            if (minute < 10) {
                minuteText = "0${minute}"
            }
            if (second < 10) {
                secondText = "0${second}"
            }
            val str = "${minuteText}:${secondText}"

            return str
        }
    }
}
