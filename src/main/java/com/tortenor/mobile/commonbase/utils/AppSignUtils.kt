/*
 * Computes an MD5 fingerprint of the app's signing certificate as lower-case hex. On failure the
 * error is printed to the stack trace and null is returned.
 */
package com.tortenor.mobile.commonbase.utils

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

class AppSignUtils {
    companion object {
        /** MD5 of the app's first signing certificate, lower-case hex; null when there is none. */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun getPackageSign(context: Context): String? {
            return try {
                // GET_SIGNATURES is deprecated, which is why the warning is suppressed. It still
                // fills info.signatures.
                val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                // A null or empty signatures array returns null before any hashing.
                val signature = info.signatures?.firstOrNull() ?: return null
                // toByteArray gives the encoded certificate, and each digest byte becomes two hex
                // digits, 32 characters in all.
                MessageDigest.getInstance("MD5").digest(signature.toByteArray())
                    .joinToString("") { String.format("%02x", it) }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
