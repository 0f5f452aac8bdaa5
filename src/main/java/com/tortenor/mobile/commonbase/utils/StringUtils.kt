package com.tortenor.mobile.commonbase.utils

class StringUtils {
    companion object {
        /** true for null, "" and text of blanks only. */
        @JvmStatic
        fun isEmptyOrNull(str: String?): Boolean {
            // Kotlin's trim drops any whitespace, so tabs and newlines also count as blank.
            return str == null || str.trim().isEmpty()
        }
    }
}
