/*
 * Pairs an optional weather record with an optional list of app entries.
 */
package tv.huan.launcher.base

import androidx.annotation.Keep

@Keep
data class WeatherItemInfo(
    var weatherBase: WeatherBase?,
    var data : List<AppInfo>?,
)
