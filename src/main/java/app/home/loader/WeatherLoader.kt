/*
 * Fetches weather only for a city that has both a name and an id. The result is tagged with the
 * city name, cached as JSON and then posted to the view model.
 */
package app.home.loader

import com.google.gson.Gson
import tv.huan.common.base.CityData
import tv.huan.common.utils.SPUtils
import tv.huan.launcher.network.RetrofitUtils
import tv.huan.launcher.viewmodel.HomeViewModel

/**
 * 负责加载天气数据并持久化。
 */
class WeatherLoader(
    private val city: CityData,
    private val viewModel: HomeViewModel
) {

    suspend fun load() {
        val cityText = city.city ?: return
        val cid = city.cid ?: return
        val weatherBase = RetrofitUtils.instance.getWeather(cityText, cid)
        // A failed fetch leaves both the cache and the posted value untouched.
        if (weatherBase != null) {
            weatherBase.city = city.city
            SPUtils.saveStringData(viewModel.context, "sp_weather_key", Gson().toJson(weatherBase))
            viewModel.weatherData.postValue(weatherBase)
        }
    }
}
