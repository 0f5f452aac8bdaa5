/*
 * All lookups go through getIdentifier in the app's package. The typed helpers differ only in the
 * resource type string they pass.
 */
package com.tortenor.mobile.commonbase.utils

import android.content.Context

/** Looks resources of the app's package up by name; 0 / null when there is none. */
class ResourceUtils {
    companion object {
        @JvmStatic
        fun getIdentifier(context: Context, name: String, type: String): Int {
            // There is no guard on name: an unknown name gives 0, and getIdentifier decides what
            // an empty one gives.
            return context.resources.getIdentifier(name, type, context.packageName)
        }

        @JvmStatic
        fun getLayoutId(context: Context, name: String): Int = getIdentifier(context, name, "layout")

        @JvmStatic
        fun getId(context: Context, name: String): Int = getIdentifier(context, name, "id")

        @JvmStatic
        fun getString(context: Context, name: String): String? {
            val id = getIdentifier(context, name, "string")
            // Unlike the "" returned by com.dalvevo.util.ResourceUtil, a missing string gives null
            // here, so callers must check for null.
            return if (id == 0) null else context.getString(id)
        }

        @JvmStatic
        fun getArrayString(context: Context, name: String): Array<String>? {
            val id = getIdentifier(context, name, "array")
            // For the array type, a missing name gives null and getStringArray is not called.
            return if (id == 0) null else context.resources.getStringArray(id)
        }
    }
}
