/*
 * Acts as a one-argument callback in two stages chosen by mode. Mode 0 takes city data and asks
 * the view model for that city's weather. Any other mode takes weather data, stores it on the
 * weather item and shows that item at row 0.
 */
package app.launcher.listener

import android.util.Log
import tv.huan.common.base.CityData
import tv.huan.launcher.MainActivity
import tv.huan.launcher.base.WeatherBase
import tv.huan.launcher.base.WeatherItemInfo

/**
 * @param activity 参考Activity对象
 * @param mode 模式
 */
class WeatherUpdateCallback(
    private val activity: MainActivity,
    private val mode: Int
) : Function1<Any?,Unit> {

    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                (p1 as CityData?).run {
                    activity.viewModel?.getWeather(this!!)
                    Log.d("MainActivity", "city info get success")
                }
            }
            else -> {
                (p1 as WeatherBase).run {
                    activity.weatherItem.weatherBase = this
                    activity.rowsAdapter?.run {
                        // A weather item already at index 0 is replaced in place, and the early
                        // return skips the second log line. Otherwise the item is inserted ahead
                        // of all rows.
                        if (this.size() > 0 && this.get(0) is WeatherItemInfo) {
                            this.replace(0, activity.weatherItem)
                            Log.d("MainActivity", "weather info get success")
                            return
                        }
                        this.add(0, activity.weatherItem)
                    }
                    Log.d("MainActivity", "weather info get success")
                }
            }
        }
    }

}
