package com.example.alienvpn.network

import com.example.alienvpn.repository.HttpCodeException
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ServiceCreater {
    private const val baseUrl = "https://api.vpnservice.example"

    /**
     * The client is built once on first use and shared by api. Every request goes through
     * AlienInterceptor with 60-second timeouts.
     */
    internal val okHttpClient by lazy {
        val okHttpClientBuilder = OkHttpClient.Builder()
        okHttpClientBuilder.readTimeout(60, TimeUnit.SECONDS)
        okHttpClientBuilder.writeTimeout(60, TimeUnit.SECONDS)
        okHttpClientBuilder.connectTimeout(60, TimeUnit.SECONDS)
        okHttpClientBuilder.addInterceptor(httpCode)
        okHttpClientBuilder.addInterceptor(AlienInterceptor())
        okHttpClientBuilder.toBackend()
        okHttpClientBuilder.build()
    }

    /**
     * AlienInterceptor hands a non-OK answer back as it is; this turns it into HttpCodeException
     * (the status as its message), which Repository tells apart from no answer (CODE_CANT_NET).
     */
    private val httpCode = Interceptor { chain ->
        val response = chain.proceed(chain.request())
        if (!response.isSuccessful) {
            response.close()
            throw HttpCodeException(response.code)
        }
        response
    }

    /**
     * With the JVM property alien.backend set (e.g. http://127.0.0.1:18080), every request, also
     * AlienInterceptor's own fallback, goes to its scheme, host and port with the path kept.
     */
    private fun OkHttpClient.Builder.toBackend() = apply {
        val backend = System.getProperty("alien.backend")?.toHttpUrl() ?: return@apply
        addInterceptor(Interceptor { chain ->
            val url = chain.request().url.newBuilder().scheme(backend.scheme).host(backend.host).port(backend.port).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        })
    }

    val api by lazy {
        val builder = Retrofit.Builder()
        val retrofit = builder
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
         retrofit.create(API::class.java)
    }

    /**
     * This builds a new client on every call. Unlike the shared client, it does not retry after a
     * connection failure.
     */
    fun getUploadClient(): API {
        val stringClient = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .addInterceptor(AlienInterceptor())
            .toBackend()
            .build()
        return Retrofit.Builder().client(stringClient)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(API::class.java)
    }
}
