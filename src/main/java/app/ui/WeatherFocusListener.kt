/*
 * Restyles a weather bar button when focus changes, with the button chosen by type as in
 * WeatherClickListener. Each branch calls loadButtonIcons on both focus gain and focus loss. Only
 * on gain does it then apply the focused icon and label string to the matching binding view
 * through styleTextButton.
 */
package app.ui

import android.view.View
import tv.huan.launcher.R
import tv.huan.launcher.adapter.WeatherPresenter

/**
 * 天气栏按钮的焦点变化事件
 * @see WeatherPresenter
 * @see WeatherPresenter.ViewHolder
 */
class WeatherFocusListener(private val type: Int, private val viewHolder: WeatherPresenter.ViewHolder) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (type) {
            0 -> {
                viewHolder.loadButtonIcons()
                if (hasFocus) {
                    // The target is the binding view for this type, not the view argument, so a
                    // listener attached to some other view would still restyle this button.
                    viewHolder.styleTextButton(
                        viewHolder.binding.quickApplication,
                        view.context?.getDrawable(R.mipmap.image_focus),
                        view.context?.getString(R.string.wallpaper)
                    )
                }
            }
            1-> {
                viewHolder.loadButtonIcons()
                if (hasFocus) {
                    viewHolder.styleTextButton(
                        viewHolder.binding.wifi,
                        view.context?.getDrawable(R.mipmap.wifi_focus),
                        view.context?.getString(R.string.wifi)
                    )
                }
            }
            else -> {
                viewHolder.loadButtonIcons()
                if (hasFocus) {
                    viewHolder.styleTextButton(
                        viewHolder.binding.setting,
                        view.context?.getDrawable(R.mipmap.setting_focus),
                        view.context?.getString(R.string.settings)
                    )
                }
            }
        }
    }
}
