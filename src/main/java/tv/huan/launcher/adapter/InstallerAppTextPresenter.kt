/*
 * Binds AppInfo items into text-line tiles for a leanback row. onCreateViewHolder inflates the
 * tile binding, onBindViewHolder passes each AppInfo to ViewHolder.updatePresenter, and
 * onUnbindViewHolder clears focus state before the view is reused. An item whose packageName is
 * "system" gets a bundled mipmap icon through Glide. Every other item gets its icon from the
 * PackageManager passed in: it is shown first as a drawable, then replaced by a bitmap converted
 * off the main thread. Each ViewHolder keeps the job for that conversion so the next bind can
 * cancel it.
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
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.huan.launcher.AppResources
import tv.huan.launcher.base.AppInfo
import tv.huan.launcher.databinding.HomeTextLineItemBinding

class InstallerAppTextPresenter(
    val pm: PackageManager
) : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup?): Presenter.ViewHolder {
        val binding = DataBindingUtil.inflate<HomeTextLineItemBinding>(
            LayoutInflater.from(parent?.context),
            AppResources.layout.home_text_line_item,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        // Items of any other type are ignored, so the holder keeps showing whatever it was last
        // bound to.
        if (item is AppInfo) {
            (viewHolder as ViewHolder).updatePresenter(item)
        }
    }

    /**
     * Clearing focus and dropping the listener stop a reused view from carrying the previous
     * item's focus handling into its next bind.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        viewHolder?.view?.clearFocus()
        viewHolder?.view?.onFocusChangeListener = null
    }

    inner class ViewHolder(val binding: HomeTextLineItemBinding?) : Presenter.ViewHolder(binding?.root) {

        /** The icon conversion of the item last bound; a rebind cancels it. */
        private var iconJob: Job? = null

        /**
         * Gaining focus shows the name and moves focus onto it. Losing focus hides it with
         * INVISIBLE rather than GONE, so the tile keeps its laid-out size.
         */
        fun showAppName(isFocus: Boolean) {
            val appName = binding?.appName
            if (isFocus) {
                appName?.requestFocus()
            }
            appName?.visibility = if (isFocus) View.VISIBLE else View.INVISIBLE
        }

        fun hideNotOpenFlag() {
            binding?.appNotOpen?.visibility = View.INVISIBLE
        }

        fun updatePresenter(item: AppInfo) {
            // Cancelled first so that a slow conversion for the previously bound item cannot set
            // its bitmap over this item's icon.
            iconJob?.cancel()
            // The "system" entry uses a fixed bundled resource and sets its name at once, skipping
            // the icon job and the flags below.
            if (item.packageName == "system") {
                binding?.appIcon?.let {
                    Glide.with(it.context).load(AppResources.mipmap.system)
                        .thumbnail(0.5f)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .centerCrop()
                        .into(it)
                }
                binding?.appName?.text = item.name
            } else {
                binding?.appIcon?.let {
                    // When applicationInfo is null nothing is loaded, and the icon view keeps the
                    // image from its previous bind.
                    item.applicationInfo?.loadIcon(pm)?.also { drawable ->
                        it.post { it.setImageDrawable(drawable) }
                        // The bitmap is built on Dispatchers.IO and set back on Main. Because it
                        // runs in GlobalScope, it is tied to this holder only through iconJob.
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
                binding?.appName?.post {
                    binding.appName.text = "${item.name}"
                }
                // Non-quick apps use GONE, so the flag takes no space in the tile.
                binding?.fastAppFlag?.visibility =
                    if (item.isQuickApp == true) View.VISIBLE else View.GONE
                // These flag updates run on the main thread, queued after the icon and name work
                // above.
                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        binding?.appNotOpen?.visibility = if (System.currentTimeMillis() / 1000 > 1710771118456) View.VISIBLE else View.INVISIBLE
                        TextLineAppFlagLambda(this@ViewHolder, item).setTextLineAppFlag()
                    }
                }
            }
        }
    }
}
