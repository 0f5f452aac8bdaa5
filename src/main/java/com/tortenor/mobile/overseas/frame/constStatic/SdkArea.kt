/*
 * Both area codes are const lowercase strings, so a comparison with them is case-sensitive.
 */
package com.tortenor.mobile.overseas.frame.constStatic

/**
 * 地区；东南亚、香港、台湾为同一地区;
 * 日本、韩国为同一地区
 *
 */
class SdkArea {

    companion object {

        /**
         * 东南亚、香港、台湾
         */
        const val EN = "en"

        /**
         * 日本、韩国
         */
        const val JP = "jp"

    }

}
