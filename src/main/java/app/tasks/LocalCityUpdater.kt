package app.tasks

import android.content.Context
import com.google.gson.Gson
import tv.huan.common.utils.SPUtils
import tv.huan.launcher.network.RetrofitUtils

suspend fun updateLocalCity(context: Context) {
    RetrofitUtils.instance.getLocalAddress()?.let {
        val stringDate = SPUtils.getStringDate(context, "sp_city_key")
        it.city?.apply {
            // Saves unless the stored value already holds this city.
            if (stringDate?.contains(this) != true) SPUtils.saveStringData(
                context,
                "sp_city_key",
                Gson().toJson(it)
            )
        }
    }
}
