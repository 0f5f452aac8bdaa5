/*
 * Checks whether a path ends in an image extension, using RegexUtils.assertImage.
 */
package com.tortenor.mobile.commonbase.utils

class ImageUtils {
    companion object {
        fun checkImageExtension(imagePath: String): Boolean {
            if (!RegexUtils.assertImage(imagePath)) {
                return false
            }
            return true
        }
    }
}
