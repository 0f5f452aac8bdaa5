/*
 * Sorts the current connection into one of three fixed labels. From API 23 it reads the active
 * network's capabilities; earlier releases use the deprecated NetworkInfo.
 */
package com.tortenor.mobile.commonbase.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

class NetworkUtils {
    companion object {
        const val NETWORK_NULL = "NULL"
        const val NETWORK_WIFI = "WIFI"
        const val NETWORK_MOBILE = "MOBILE"

        /** "NULL" when offline (or no context), "WIFI" on wifi, else "MOBILE". */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun networkType(context: Context?): String {
            if (context == null) return NETWORK_NULL
            // The safe cast makes a missing connectivity service report NULL instead of throwing.
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return NETWORK_NULL
            return try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // activeNetwork is null when offline, and getNetworkCapabilities then returns
                    // null, which maps to NULL.
                    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return NETWORK_NULL
                    // Any transport other than Wi-Fi, for example ethernet, is reported as MOBILE.
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) NETWORK_WIFI else NETWORK_MOBILE
                } else {
                    val info = manager.activeNetworkInfo
                    // On older releases a network that is not yet connected also counts as NULL.
                    if (info == null || !info.isConnected) NETWORK_NULL
                    else if (info.type == ConnectivityManager.TYPE_WIFI) NETWORK_WIFI else NETWORK_MOBILE
                }
            } catch (e: SecurityException) {
                NETWORK_NULL
            }
        }
    }
}
