/*
 * Gets the device's city from the network, rewrites the cached city JSON when the city looks new,
 * and always posts the fetched city to the view model; a null fetch returns before anything is
 * posted.
 */
package app.home.loader

import com.google.gson.Gson
import tv.huan.common.base.CityData
import tv.huan.common.utils.SPUtils
import tv.huan.launcher.network.RetrofitUtils
import tv.huan.launcher.viewmodel.HomeViewModel

/**
 * 负责加载当前城市定位信息。
 */
class CityLocationLoader(
    private val viewModel: HomeViewModel
){

    suspend fun load() {
        val cityBase: CityData = RetrofitUtils.instance.getLocalAddress() ?: return
        val savedCity = SPUtils.getStringData(viewModel.context, "sp_city_key")
        val city = cityBase.city
        // 已缓存的城市与当前城市不同时更新缓存
        if (city != null && savedCity?.contains(city) == false) {
            SPUtils.saveStringData(viewModel.context, "sp_city_key", Gson().toJson(cityBase))
        }
        viewModel.cityData.postValue(cityBase)
    }
}
