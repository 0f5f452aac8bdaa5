/*
 * Keeps one process-wide, mutable emulator flag that starts at EmulatorStatus.UNDETECTED, which is
 * 0.
 */
package com.tortenor.mobile.overseas.frame.constStatic

class DeviceStats {

    companion object {

        /**
         * 是否是模拟器
         */
        var IS_EMULATOR = EmulatorStatus.UNDETECTED

    }

}
