/*
 * A Runnable that performs one of five UI steps on MainActivity, chosen by the kind fixed at
 * construction. The steps are: focusing the install list and restoring weather-row focus,
 * registering the package-change receiver, hiding the list and video before launching the live
 * wallpaper app, resetting selection and alignment, or loading a blurred background. It reads and
 * writes the activity's fields directly, and it touches views, so it should run on the main
 * thread.
 */
package app.launcher.listener

import android.content.Intent
import android.content.IntentFilter
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import tv.huan.common.utils.Utils
import tv.huan.launcher.MainActivity
import tv.huan.launcher.R
import tv.huan.launcher.adapter.WeatherPresenter
import tv.huan.launcher.base.WeatherItemInfo
import tv.huan.launcher.widget.BlurTransformation

class MainActivityTask(
    val activity: MainActivity,
    val kind: Int
) : Runnable {

    /** Runs one of the activity's UI tasks, selected by [kind]. */
    override fun run() {
        when (kind) {
            0 -> {
                activity.binding?.installRecycleView?.requestFocus()
                val adapter = activity.rowsAdapter
                // The size check keeps get(0) from being called on an empty adapter.
                if (adapter != null && adapter.size() > 0) {
                    // The presenter is looked up and focus restored to selectedPosition only when
                    // the first row is a weather item.
                    if (activity.rowsAdapter?.get(0) is WeatherItemInfo) {
                        val presenter =
                            activity.rowsAdapter?.getPresenter(activity.weatherItem) as WeatherPresenter?
                        presenter?.viewHolder?.initFocus(activity.selectedPosition)
                    }
                }
            }
            1 -> {
                val filter = IntentFilter()
                filter.addAction(Intent.ACTION_PACKAGE_ADDED)
                filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
                filter.addAction(Intent.ACTION_PACKAGE_REPLACED)
                // Package broadcasts carry a package: URI as their data, so without this scheme
                // the filter would match none of the three actions.
                filter.addDataScheme("package")
                activity.registerReceiver(activity.installAppReceiver, filter)
            }
            2 -> {
                // timeoutActive keeps the wallpaper app from being launched more than once; it is
                // set only after the launch call returns.
                if (!activity.timeoutActive) {
                    activity.binding?.installRecycleView?.visibility = View.GONE
                    if (activity.binding?.videoView?.visibility == View.VISIBLE) {
                        activity.binding?.videoView?.visibility = View.GONE
                        // The video is suspended as well as hidden, and only when it was visible.
                        activity.binding?.videoView?.suspend()
                    }
                    Utils.startActivityByPackageName(activity, "es.com.livewallpaper.tv", "")
                    activity.timeoutActive = true
                }
            }
            3 -> {
                activity.selectedPosition = 0
                activity.resetAlignment()
            }
            else -> {
                // Any kind other than 0 to 3 lands here.
                val url = activity.wallpaperImageUri
                // Blurred background: the configured image, or the bundled default when none is set
                val builder = Glide.with(activity)
                    .load(if (!url.isNullOrEmpty()) url else R.drawable.bj)
                    .placeholder(R.drawable.bj)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .thumbnail(0.1f)
                    .apply(
                        RequestOptions.bitmapTransform(
                            BlurTransformation(activity, radius = 25, sampling = 3)
                        )
                    )
                // The !! requires binding to be set when this branch runs; it throws otherwise.
                activity.binding!!.appCompatImageView.visibility = View.VISIBLE
                builder.into(activity.binding!!.appCompatImageView)
            }
        }
    }
}
