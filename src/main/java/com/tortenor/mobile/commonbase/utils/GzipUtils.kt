/*
 * Compresses a byte array or stream into gzip format, and expands a gzip stream back into a byte
 * array. compress wraps the array in in-memory streams and hands them to compressInputStream,
 * which copies input in 1024-byte chunks through a GZIPOutputStream. uncompress reads a gzip
 * stream and grows its result array one chunk at a time.
 */
package com.tortenor.mobile.commonbase.utils

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

class GzipUtils {
    companion object {
        /**
         * 压缩
         */
        @Throws(IOException::class)
        @JvmStatic
        fun compress(data: ByteArray): ByteArray {
            val bais = ByteArrayInputStream(data)
            val bos = ByteArrayOutputStream()
            // 压缩
            compressInputStream(bais, bos)
            // 压缩后的结果数组
            val output = bos.toByteArray()
            bos.flush()
            bos.close()
            bais.close()
            return output
        }

        /**
         * 压缩
         */
        @Throws(IOException::class)
        @JvmStatic
        fun compressInputStream(input: InputStream, os: OutputStream) {
            val gos = GZIPOutputStream(os)
            var count: Int
            val data = ByteArray(1024)
            // read can return fewer than 1024 bytes, so only count bytes are written; the loop
            // ends when read returns -1.
            while (input.read(data, 0, 1024).also { count = it } != -1) {
                gos.write(data, 0, count)
            }
            gos.finish()
            // Closing the gzip stream also closes os, so the caller's output stream is closed when
            // this returns.
            gos.close()
        }

        /**
         * 解压缩
         */
        @Throws(IOException::class)
        @JvmStatic
        fun uncompress(input: InputStream): ByteArray? {
            val gis = GZIPInputStream(input)
            var decompressed = ByteArray(0)
            val buffer = ByteArray(1024)
            var n: Int
            // Each chunk creates a new array sized old plus n and copies both in, so 1500 bytes
            // arriving as 1024 then 476 give arrays of 1024 and then 1500; a stream with no data
            // returns an empty array.
            while (gis.read(buffer).also { n = it } >= 0) {
                val temp = ByteArray(decompressed.size + n)
                if (decompressed.size != 0) {
                    System.arraycopy(decompressed, 0, temp, 0, decompressed.size)
                }
                System.arraycopy(buffer, 0, temp, decompressed.size, n)
                decompressed = temp
            }
            return decompressed
        }
    }


}
