/*
 * Fetches the local address from RetrofitUtils and caches the whole result as JSON under the city
 * key.
 */
package app.tasks

import android.content.Context
import com.google.gson.Gson
import tv.huan.common.utils.SPUtils
import tv.huan.launcher.network.RetrofitUtils

suspend fun updateLocalCity(context: Context) {
    RetrofitUtils.instance.getLocalAddress()?.let {
        val savedCity = SPUtils.getStringData(context, "sp_city_key")
        it.city?.apply {
            // Writes only when a stored string exists and lacks this city, so a null stored value
            // means no write.
            if (savedCity?.contains(this) == false) SPUtils.saveStringData(
                context,
                "sp_city_key",
                Gson().toJson(it)
            )
        }
    }
}
