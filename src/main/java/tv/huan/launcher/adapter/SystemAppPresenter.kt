/*
 * Binds AppInfo items into system-app tiles. Each bind sets the name text and loads the icon from
 * the given PackageManager. The icon is shown first as a drawable, then replaced by a bitmap
 * converted on an IO thread. The holder keeps that conversion's job and cancels it on the next
 * bind. Unbinding clears focus state so a reused view starts without the previous item's focus
 * listener.
 */
package tv.huan.launcher.adapter

import android.content.pm.PackageManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.toBitmap
import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.Presenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.huan.launcher.AppResources
import tv.huan.launcher.base.AppInfo
import tv.huan.launcher.databinding.HomeSystemAppItemBinding

class SystemAppPresenter(
    val pm: PackageManager
) : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        val binding = DataBindingUtil.inflate<HomeSystemAppItemBinding>(
            LayoutInflater.from(parent?.context),
            AppResources.layout.home_system_app_item,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        // Items of any other type are skipped, leaving the holder's previous content.
        if (item is AppInfo) {
            (viewHolder as ViewHolder).updatePresenter(item)
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        // Clearing focus and the listener keeps a reused tile from reacting with the previous
        // item's focus handling.
        viewHolder?.view?.clearFocus()
        viewHolder?.view?.onFocusChangeListener = null
    }

    inner class ViewHolder(val binding: HomeSystemAppItemBinding?) : Presenter.ViewHolder(binding?.root) {

        /** The icon conversion of the item last bound; a rebind cancels it. */
        private var iconJob: Job? = null

        /**
         * On focus the name is shown and takes focus. Otherwise it is INVISIBLE, which still
         * reserves its space in the tile.
         */
        fun showAppName(isFocus: Boolean) {
            val appName = binding?.appName
            if (isFocus) {
                appName?.requestFocus()
            }
            appName?.visibility = if (isFocus) View.VISIBLE else View.INVISIBLE
        }

        fun updatePresenter(item: AppInfo) {
            // Cancelled before loading, so an earlier item's late bitmap cannot overwrite this
            // item's icon.
            iconJob?.cancel()
            // The name is set directly here, whereas InstallerAppTextPresenter posts it to the
            // view.
            binding?.appName?.text = item.name
            binding?.appIcon?.let {
                // With a null applicationInfo nothing is loaded, and the previous icon stays.
                item.applicationInfo?.loadIcon(pm)?.also { drawable ->
                    it.post { it.setImageDrawable(drawable) }
                    // The conversion runs on Dispatchers.IO and the bitmap is assigned on Main.
                    // Since it runs in GlobalScope, only iconJob links it to this holder.
                    iconJob = GlobalScope.launch(Dispatchers.Main) {
                        it.setImageBitmap(
                            withContext(Dispatchers.IO) {
                                drawable.toBitmap()
                            }
                        )
                    }
                }
            }

            Log.d("InstallerAppText", "app name = ${item.name},package name = ${item.packageName}")
        }
    }
}
