/*
 * Defines login day counts, a date-time pattern and one day's length in milliseconds.
 */
package com.tortenor.mobile.overseas.datatrack.properties

class LoginDayParams {
  companion object {

    const val LOGIN_DAY_1 = 1
    const val LOGIN_DAY_3 = 3
    const val LOGIN_DAY_7 = 7
    const val LOGIN_DAY_8 = 8
    const val LOGIN_DAY_14 = 14
    const val LOGIN_DAY_30 = 30

    const val TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
    /**
     * 24*60*60*1000 = 86,400,000 is computed as an Int without overflow and then stored as a Long.
     */
    const val DAY_TIMESTAMP: Long = 24 * 60 * 60 * 1000
  }
}
