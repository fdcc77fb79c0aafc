/*
 * A lazily created singleton holds one Retrofit client with Gson conversion. Each public suspend
 * method wraps its endpoint call in request, so callers only ever see the data or null.
 */
package tv.huan.launcher.network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import tv.huan.common.base.CityData
import tv.huan.launcher.base.QuickAppList
import tv.huan.launcher.base.ResponseBean
import tv.huan.launcher.base.WeatherBase

/**
 * 启动器服务接口：IP定位城市、城市天气、快应用列表。失败或code不为0时返回null
 */
class RetrofitUtils private constructor() {

    interface LauncherApi {
        @GET("launcher/location")
        suspend fun location(): ResponseBean<CityData>

        @GET("launcher/weather")
        suspend fun weather(@Query("city") city: String, @Query("cid") cid: String): ResponseBean<WeatherBase>

        @GET("launcher/quickapp")
        suspend fun quickApp(): ResponseBean<QuickAppList>
    }

    companion object {
        /** 服务地址：主机名由设备的hosts解析 */
        const val BASE_URL = "http://launcher-api.example:18090/"

        /**
         * by lazy builds the instance on first access and is synchronized by default, so the
         * Retrofit client is created only once.
         */
        val instance: RetrofitUtils by lazy { RetrofitUtils() }
    }

    private val api: LauncherApi = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(LauncherApi::class.java)

    private suspend fun <T> request(call: suspend () -> ResponseBean<T>): T? = try {
        // For example, a reply with code 0 returns its data, which may itself be null, while code
        // 1 returns null, as does a thrown network or parse error.
        call().takeIf { it.code == 0 }?.data
    } catch (e: Exception) {
        null
    }

    suspend fun getLocalAddress(): CityData? = request { api.location() }

    suspend fun getWeather(city: String, cid: String): WeatherBase? = request { api.weather(city, cid) }

    suspend fun getQuickApp(): QuickAppList? = request { api.quickApp() }
}
