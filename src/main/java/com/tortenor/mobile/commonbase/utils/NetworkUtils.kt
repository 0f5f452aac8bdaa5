package com.tortenor.mobile.commonbase.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class NetworkUtils {
    companion object {
        const val NETWORK_NULL = "NULL"
        const val NETWORK_WIFI = "WIFI"
        const val NETWORK_MOBILE = "MOBILE"
        const val NETWORK_ETHERNET = "ETHERNET"

        /** "NULL" when offline (or no context), "WIFI", "ETHERNET", else "MOBILE". */
        @JvmStatic
        fun networkType(context: Context?): String {
            if (context == null) return NETWORK_NULL
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return NETWORK_NULL
            return try {
                val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return NETWORK_NULL
                when {
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NETWORK_WIFI
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NETWORK_ETHERNET
                    else -> NETWORK_MOBILE
                }
            } catch (e: SecurityException) {
                NETWORK_NULL
            }
        }
    }
}
