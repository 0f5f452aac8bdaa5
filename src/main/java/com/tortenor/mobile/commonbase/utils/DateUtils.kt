/*
 * Date helpers that convert epoch-millisecond timestamps to Date objects or formatted strings, and
 * count the whole days elapsed since a past time.
 */
package com.tortenor.mobile.commonbase.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 时间操作工具类
 */
class DateUtils {
    companion object {
        //默认时间格式
        @JvmStatic
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS'Z'Z", Locale.CHINA)
        /**
         * Milliseconds per day: 86,400,000.
         */
        @JvmStatic
        val singleDayMillis = 1000 * 60 * 60 * 24
        /**
         *  description : 时间戳转String时间
         */
        fun timestampToSdf(timestamp: Long, simpleDateFormat: String): String {
            // Builds a new formatter with the given pattern on every call, so callers can pass any
            // pattern without touching the shared dateFormatter.
            return SimpleDateFormat(simpleDateFormat, Locale.CHINA).format(Date(timestamp))
        }

        /**
         *  description : 时间戳转Date时间
         */
        fun timestampToDate(timestamp: Long): Date {
            return Date(timestamp)
        }
        /**
         *  获取过去的时间到现在经过了几天
         */
        fun blockDayFromPassToNow(passTime:Long):Int{
            ///得到的是毫秒数
            val intervalTime = System.currentTimeMillis() - passTime
            // Integer division truncates, so 36 hours ago gives 1, and a passTime in the future
            // gives 0 or a negative count.
            val intervalDay = intervalTime/singleDayMillis
            return intervalDay.toInt()
        }
    }
}
