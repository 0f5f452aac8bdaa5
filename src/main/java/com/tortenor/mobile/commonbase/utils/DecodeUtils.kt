package com.tortenor.mobile.commonbase.utils

/**
 * The HTTP body's byte swap: bytes 0<->1, 2<->3, ... are exchanged in place (an odd last byte
 * stays). Applying it twice gives the input back, so it both encodes and decodes.
 */
class DecodeUtils {
    companion object {
        @JvmStatic
        fun swapEach2Bytes(bytes: ByteArray?) {
            if (bytes == null) return
            var i = 0
            // i + 1 < size stops before an odd last byte; for example [1,2,3] becomes [2,1,3].
            while (i + 1 < bytes.size) {
                val b = bytes[i]
                bytes[i] = bytes[i + 1]
                bytes[i + 1] = b
                i += 2
            }
        }
    }
}
