package com.example.alienvpn.network

import com.example.alienvpn.AlienApplication
import com.module.aliencry.AlienCry
import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import java.io.IOException

class AlienInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        try {
            val requestBase = chain.request()
            if (requestBase.method.equals("get", true)) {
                val newRequest =  requestBase.newBuilder().get().build()
                return chain.proceed(newRequest)
            }

            val buffer = Buffer()
            requestBase.body?.writeTo(buffer)
            val realData = buffer.readByteArray()
            if (realData.isEmpty()) {
                return chain.proceed(
                    chain.request().newBuilder().url("http://localhost").get().build()
                )
            }

            // Payload layout: [sign length][sign bytes][original body]
            val signData = AlienApplication.signString.encodeToByteArray()
            // Example: a 10-byte sign gives lableSize 11, so byte 0 holds 10, bytes 1 to 10 hold
            // the sign and the body starts at index 11.
            val lableSize = 1 + signData.size

            val zippedData = ByteArray(lableSize + realData.size)
            zippedData[0] = signData.size.toByte()
            System.arraycopy(signData, 0, zippedData, 1, signData.size)
            System.arraycopy(realData, 0, zippedData, lableSize, realData.size)

            val zippedBytes = GZipOperator.zipData(zippedData)


            val encryBytes = AlienCry.alienCry(zippedBytes, 1, 0)


            val requestBuilder = requestBase.newBuilder()
            requestBuilder.addHeader("Content-Type", "application/octet-stream")
            requestBuilder.post(
                encryBytes.toRequestBody(
                    requestBase.body?.contentType(),
                    0,
                    encryBytes.size
                )
            )
            val newRequest = requestBuilder.build()
            val response = chain.proceed(newRequest)
            // A failed status is returned with its body unread; in the okHttpClient chain, the
            // httpCode interceptor turns it into HttpCodeException.
            if (!response.isSuccessful) return response
            val responseBase = response.body

            // bytes() reads the whole body once, so a new body built from the unwrapped bytes has
            // to replace it, keeping the original content type.
            responseBase?.bytes()?.run {
                if (isEmpty()) return response
                val decryBytes = AlienCry.alienDecry(this, 1, 0)


                // Decrypt comes before unzip, the reverse of the order used on the request.
                val unZippedBytes = GZipOperator.unZipData(decryBytes)

                return response.newBuilder()
                    .body(
                        unZippedBytes.toResponseBody(
                            responseBase.contentType()
                        )
                    ).build()

            }
            return response
        } catch (e: IOException) {
            e.printStackTrace()
            return chain.proceed(
                chain.request().newBuilder().url("http://localhost").get().build()
            )
        }
    }
}
