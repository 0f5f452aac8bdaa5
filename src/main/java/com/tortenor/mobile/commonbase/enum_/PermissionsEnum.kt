package com.tortenor.mobile.commonbase.enum_

/** Permissions by name; toString() gives the permission string to request. */
enum class PermissionsEnum(private val permission: String) {
    /**
     * Package visibility permission; it only has effect from Android 11 (API 30).
     */
    QUERY_ALL_PACKAGES("android.permission.QUERY_ALL_PACKAGES");

    override fun toString(): String = permission
}
