/*
 * Opens a destination for a weather bar button by type: 0 starts an app through a deep link, 1
 * opens Wi-Fi settings, and any other value opens system settings. Each branch takes its context
 * from the binding view that matches that type.
 */
package app.ui

import android.view.View
import tv.huan.common.utils.Utils
import tv.huan.launcher.adapter.WeatherPresenter

/**
 * 天气栏按钮的点击事件
 * @see WeatherPresenter
 * @see WeatherPresenter.ViewHolder
 */
class WeatherClickListener(private val type: Int, private val viewHolder: WeatherPresenter.ViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                Utils.startActivityByDeepLink(
                    viewHolder.binding.quickApplication.context,
                    "esapp://action/start?pkg=es.com.livewallpaper.tv&from=tv.huan.launcher"
                )
            }
            1 -> {
                Utils.startWifiSettings(viewHolder.binding.wifi.context)
            }
            else -> {
                Utils.startSettings(viewHolder.binding.setting.context)
            }
        }
    }
}
