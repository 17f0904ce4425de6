/*
 * Declares the app's HTTP calls for Retrofit as suspend functions. AlienInterceptor wraps and
 * encrypts the bodies of the four POST calls but leaves the GET to ip-api.com unchanged. If no
 * body is given, onlineConfig and onlineVps send Const.NetworkParams.needParams.
 */
package com.example.alienvpn.network

import com.example.alienvpn.Const
import com.example.alienvpn.repository.entity.ConfigEntity
import com.example.alienvpn.repository.entity.IpEntity
import com.example.alienvpn.repository.entity.VpsEntity
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface API {

    @POST(config_url)
    suspend fun onlineConfig(
        @Body jsonObject: JsonObject = Const.NetworkParams.needParams,
    ): ConfigEntity?


    @POST(vps_url)
    suspend fun onlineVps(@Body jsonObject: JsonObject = Const.NetworkParams.needParams, ): VpsEntity?

    @POST(connectInfo_url)
    suspend fun connectInfoReport(
        @Body jsonObject: JsonObject
    ): JsonElement?


    @GET("http://ip-api.com/json")
    suspend fun getIpJson(): IpEntity?


    @POST(vpsValue_url)
    suspend fun vpsValueReport(
        @Body jsonObject: JsonObject
    ): JsonElement?

    companion object{
         // These paths are relative, so they resolve against the Retrofit base URL; the absolute
         // URL on getIpJson replaces it.
         const val config_url = "/a/5ovnk1X6o"
         const val vps_url = "/Gc/azi/j/Lqwnk1X6o/t"
         const val connectInfo_url = "/0l/akn/xs/k6rnk1X6o"
         const val vpsValue_url = "/k/vyjnk1X6o/2"
    }
}
