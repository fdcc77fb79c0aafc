/*
 * Carries weather readings as nullable strings, and Gson maps snake_case JSON keys such as
 * low_temp onto camelCase properties through SerializedName.
 */
package tv.huan.launcher.base

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Keep stops shrinking from renaming these fields, which reflective Gson parsing matches by name.
 */
@Keep
@Serializable
data class WeatherBase(
    var city: String?,
    val date: String?,
    val lunar: String?,
    val solarterm: String?,
    val temp: String?,
    @SerializedName("low_temp")
    val lowTemp: String?,
    @SerializedName("high_temp")
    val highTemp: String?,
    @SerializedName("feels_like")
    val feelsLike: String?,
    val humidity: String?,
    val wind: String?,
    @SerializedName("wind_level")
    val windLevel: String?,
    @SerializedName("weather_type")
    val weatherType: String?
)
