/*
 * Compresses and decompresses whole byte arrays in memory with gzip. AlienInterceptor uses zipData
 * on outgoing bodies and unZipData on decrypted responses.
 */
package com.example.alienvpn.network

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

object GZipOperator{

    fun unZipData(data: ByteArray): ByteArray {
        val outputStream = ByteArrayOutputStream() //字节数组输出流
        return outputStream.use {outputSteam->
            val inStream= GZIPInputStream(ByteArrayInputStream(data)) //GZIP处理流，压缩数据的读取
            inStream.use {
                inStream.copyTo(outputStream)
            }
            outputSteam.toByteArray()
        }
    }

    /**
     * data 待压缩数据
     * return   byte[] 被压缩后数据
     */
     fun zipData(data: ByteArray): ByteArray {
        val outputStream = ByteArrayOutputStream()
        return  outputStream.use {
            val gzip = GZIPOutputStream(outputStream)
            gzip.write(data)
            // Closing the gzip stream finishes the deflate data and writes the trailer; without it
            // the buffer would hold an incomplete stream. A closed ByteArrayOutputStream still
            // returns its bytes.
            gzip.close()
            outputStream.toByteArray()
        }
    }
}
