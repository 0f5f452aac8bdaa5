/*
 * Encodes emulator detection as plain Int codes: 0 means undetected, 1 means not an emulator, and
 * 2 means an emulator.
 */
package com.tortenor.mobile.overseas.frame.constStatic

class EmulatorStatus {

    companion object {

        /**
         * 未检测
         */
        val UNDETECTED = 0

        /**
         * 不是模拟器
         */
        val NOT = 1

        /**
         * 是模拟器
         */
        val YES = 2

    }

}
