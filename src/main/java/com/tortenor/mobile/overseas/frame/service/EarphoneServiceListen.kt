/*
 * EarphoneService calls this after registering its earphone receiver on each start command.
 */
package com.tortenor.mobile.overseas.frame.service

interface EarphoneServiceListen {
    fun earphoneServiceStart()
}
