/*
 * Builds a localized error message by filling the default error template with a message and a
 * numeric code. Returns null when ContextUtils has no context.
 */
package com.tortenor.mobile.commonbase.utils

import com.tortenor.mobile.commonbase.R

class ErrorStringUtils {
    ///错误数组是以 [错误码，错误本地化信息]的格式来组装的,
    ///例:[101,'error']
    companion object {
        fun getLocalErrorString(errorArray: Array<Any>): String? {
            var errorStr: String? = null
            ContextUtils.get().context?.resources?.getString(R.string.tortenor_default_error)?.let {
                // For [101, "error"], this formats the template with "error" and then 101. Element
                // 0 must be an Int, element 1 must be a String, and the array needs at least two
                // entries; otherwise the cast or the index throws.
                errorStr = String.format(it, errorArray[1] as String, errorArray[0] as Int)
            }
            return errorStr
        }

        fun formatErrorString(code: Int, msg: String): String? {
            var errorStr: String? = null
            ContextUtils.get().context?.resources?.getString(R.string.tortenor_default_error)?.let {
                errorStr = String.format(it, msg, code)
            }
            return errorStr
        }
    }
}
