/*
 * Background WorkManager job that refreshes the weather. It reads the saved city from shared
 * preferences and fetches that city's weather. If there is no city or no result, it looks up the
 * device location, saves it as the city and tries again. Any weather obtained is saved as JSON and
 * posted on the default EventBus.
 */
package tv.huan.launcher.work

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import tv.huan.common.base.CityData
import tv.huan.common.utils.SPUtils
import tv.huan.launcher.base.WeatherBase
import tv.huan.launcher.network.RetrofitUtils

class WeatherWork(val context: Context, workerParams: WorkerParameters) : Worker(context,workerParams){

    override fun doWork(): Result {
        Log.d("WorkManager","start WeatherWork")
        // Runs to its end here: success once a weather is stored and posted, else retry.
        return runBlocking {
            // The empty default means no saved city, which skips straight to the location lookup.
            val cityJson = SPUtils.getStringData(context, "sp_city_key", "")
            var weather: WeatherBase?=null

            if (!cityJson.isNullOrEmpty()) {
                val cityData = Gson().fromJson(cityJson, CityData::class.java)
                // Both city and cid must be present; if either is null, weather stays null and the
                // lookup below runs.
                cityData.city?.let { cityName -> cityData.cid?.let { cid ->
                    weather = RetrofitUtils.instance.getWeather(cityName, cid)
                } }
                weather?.let {
                    SPUtils.saveStringData(context, "sp_weather_key", Gson().toJson(it))
                    EventBus.getDefault().post(it)
                }
            }

            // No stored city or no weather for it: look up the location again
            if(weather == null){
                val location = RetrofitUtils.instance.getLocalAddress()
                if (location != null) {
                    // The location is saved as the city even if the weather request that follows
                    // returns nothing.
                    SPUtils.saveStringData(context, "sp_city_key", Gson().toJson(location))
                    location.city?.let { cityName -> location.cid?.let { cid ->
                        weather = RetrofitUtils.instance.getWeather(cityName, cid) } }
                    weather?.let {
                        SPUtils.saveStringData(context, "sp_weather_key", Gson().toJson(it))
                        EventBus.getDefault().post(it)
                    }
                }
            }
            if (weather == null) Result.retry() else Result.success()
        }
    }
}
