/*
 * Validates user-entered strings: phone numbers, ID card numbers, real names, account names,
 * passwords and image paths. Each check compiles its pattern on every call and requires the whole
 * string to match. Null or empty input returns false in the checks that accept null.
 */
package com.tortenor.mobile.commonbase.utils

import android.text.TextUtils
import android.util.Log
import java.util.regex.Pattern

class RegexUtils {
    companion object {
        //验证手机号
        public fun assertPhoneNumber(phoneNumber: String?): Boolean {
            if (phoneNumber == null || phoneNumber.length != 11) {
                return false;
            }
            // A leading 1, then a digit from 3 to 9, then 9 more digits. For example, 13812345678
            // passes and 12812345678 fails.
            val regex = "^1[3456789]\\d{9}$"
            val p = Pattern.compile(regex)
            val m = p.matcher(phoneNumber)
            return m.matches()
        }

        // 验证身份证号
        public fun assertIdCardNumber(idCardNumber: String?): Boolean {
            if (TextUtils.isEmpty(idCardNumber)) {
                Log.d("tortenor", "idCardNumber is null")
                return false
            }
            // Accepts 15 digits, 18 digits, or 17 digits followed by X or x. No checksum is
            // computed.
            val regex = "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x)$)"
            val p = Pattern.compile(regex)
            val m = p.matcher(idCardNumber)
            return m.matches()
        }

        // 验证身份证姓名
        public fun assertIdCardName(realName: String?): Boolean {
            if (TextUtils.isEmpty(realName)) {
                return false
            }
            // Allows 2 to 6 characters from the range U+4E00 to U+9FA5, so Latin letters, spaces
            // or dots fail.
            val regex = "(^[\\u4e00-\\u9fa5]{2,6}$)"
            val p = Pattern.compile(regex)
            val m = p.matcher(realName)
            return m.matches()
        }

        public fun assertAccountName(accountName: String?): Boolean {
            if (TextUtils.isEmpty(accountName)) {
                return false
            }
            val regex = "(^[a-zA-Z0-9]{4,15}$)"
            val p = Pattern.compile(regex)
            val m = p.matcher(accountName)
            return m.matches()
        }

        private fun assertString(string: String, regex: String): Boolean {
            // Input that is only whitespace is rejected. Otherwise the untrimmed string is
            // matched, so a leading or trailing space fails the password pattern.
            if ("" == string.trim()) {
                return false
            }
            val p = Pattern.compile(regex)
            val m = p.matcher(string)
            return m.matches()
        }

        public fun assertPassword(password: String): Boolean {
            // The lookaheads reject strings made only of digits, only of letters or only of the
            // listed symbols. The length must be 8 to 16, so abcd1234 passes and abcdefgh fails.
            return assertString(
                password,
                "^(?![\\d]+\$)(?![a-zA-Z]+\$)(?![!?:<>()@#\$%^&*,.;+=_-]+\$)[\\da-zA-Z!?:<>()@#\$%^&*,.;+=_-]{8,16}\$"
            )
        }

        public fun assertImage(imagePath: String): Boolean {
            // (?i) makes the match case-insensitive. .+? needs at least one character before the
            // dot, so a.png passes while .png and a.png.txt fail.
            val regex = "(?i).+?\\.(jpg|gif|bmp|png|jepg|JPG|GIF|BMP|PNG|JPEG)";
            val p = Pattern.compile(regex)
            val m = p.matcher(imagePath)
            return m.matches()
        }
    }
}
