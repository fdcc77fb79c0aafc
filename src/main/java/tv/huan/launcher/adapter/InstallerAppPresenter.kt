/*
 * Leanback presenter that binds AppInfo items into the not-line-background item layout.
 * onBindViewHolder hands each AppInfo to the holder's updatePresenter. That method posts the icon
 * load and the corner-colour background work to the icon view, then sets the quick-app flag and
 * the not-opened mark.
 */
package tv.huan.launcher.adapter

import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.Presenter
import app.ui.ImageLoadTask
import tv.huan.common.utils.SPUtils
import tv.huan.launcher.AppResources
import tv.huan.launcher.base.AppInfo
import tv.huan.launcher.databinding.HomeNotLineBgItemBinding

/**
 * 天气栏中置顶应用的图标：图标背景取图标角落的颜色，显示快应用与未打开标记
 */
class InstallerAppPresenter(
    val pm: PackageManager
) : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        val binding = DataBindingUtil.inflate<HomeNotLineBgItemBinding>(
            LayoutInflater.from(parent?.context),
            AppResources.layout.home_not_line_bg_item,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        // Items other than AppInfo leave the holder as it was.
        if (item is AppInfo) {
            (viewHolder as ViewHolder).updatePresenter(item)
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        viewHolder?.view?.clearFocus()
    }

    inner class ViewHolder(val binding: HomeNotLineBgItemBinding?) : Presenter.ViewHolder(binding?.root) {

        fun hideNotOpenFlag() {
            binding?.appNotOpen?.visibility = View.INVISIBLE
        }

        fun updatePresenter(item: AppInfo) {
            val icon = binding?.appIcon ?: return
            // The package name "system" marks the system-apps entry: it shows a bundled icon,
            // hides the quick-app flag and the not-opened mark, and returns before the opened-apps
            // lookup.
            if (item.packageName == "system") {
                icon.context.getDrawable(AppResources.mipmap.system)?.let {
                    // Both posts go onto the view's message queue in order, so the icon task is
                    // queued before the background colour is taken.
                    icon.post(ImageLoadTask(icon, it, 1))
                    icon.post { CornerColorBgLambda(it, icon).setCornerColorBg() }
                }
                binding.fastAppFlag.visibility = View.GONE
                hideNotOpenFlag()
                return
            }
            item.applicationInfo?.loadIcon(pm)?.let {
                icon.post(ImageLoadTask(icon, it, 0))
                icon.post { CornerColorBgLambda(it, icon).setCornerColorBg() }
            }
            binding.fastAppFlag.visibility = if (item.isQuickApp == true) View.VISIBLE else View.GONE
            // The opened list is a comma-separated preference string. For example, "a.b,c.d"
            // splits into two names, so "c.d" counts as opened. A missing string counts as not
            // opened, and a null package name is matched as "unknown".
            val opened = SPUtils.getStringData(icon.context, "sp_open_app_key", "")
                ?.split(",")?.contains(item.packageName ?: "unknown") == true
            binding.appNotOpen.visibility = if (opened) View.INVISIBLE else View.VISIBLE
            AppOpenFlagLambda(this, item).setAppOpenFlag()
        }
    }
}
