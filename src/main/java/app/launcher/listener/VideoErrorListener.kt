/*
 * Replaces a failed background video with a still image. It uses the wallpaper's own image URI
 * when it has one and otherwise the bundled bj drawable, which also serves as Glide's placeholder
 * and error image in both cases. The chosen URI is recorded on the activity, the video view is
 * hidden, the image view is shown and alignment is reset.
 */
package app.launcher.listener

import android.media.MediaPlayer
import android.util.Log
import android.view.View
import com.bumptech.glide.Glide
import tv.huan.launcher.AppResources
import tv.huan.launcher.MainActivity
import tv.huan.launcher.sql.WallpaperBean

/**
 * VideoErrorListener
 * @param wallpaper 壁纸Bean
 * @param activity 参考Activity对象
 */
class VideoErrorListener(
    private val wallpaper: WallpaperBean,
    private val activity: MainActivity
) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        //播放失败时，由wallpaper文件做为图片背景展示
        Log.d("MainActivity", "video play error what = $what ,extra = $extra")
        if (wallpaper.imageUri?.isNotEmpty() == true) {
            activity.wallpaperImageUri = wallpaper.imageUri
            activity.binding?.appCompatImageView?.let {
                it.visibility = View.VISIBLE
                // In this branch the video view is hidden only when the binding has an image view,
                // and playback is not suspended.
                if (activity.binding?.videoView?.visibility == View.VISIBLE) {
                    activity.binding?.videoView?.visibility = View.GONE
                }
                Glide.with(activity)
                    .load(
                        wallpaper.imageUri
                    )
                    .error(AppResources.drawable.bj)
                    .placeholder(AppResources.drawable.bj)
                    .into(it)
            }
        } else {
            if (activity.binding?.videoView?.visibility == View.VISIBLE) {
                activity.binding?.videoView?.visibility = View.GONE
                activity.binding?.videoView?.suspend()
            }
            activity.binding?.appCompatImageView?.let {
                it.visibility = View.VISIBLE
                Glide.with(activity)
                    .load(AppResources.drawable.bj)
                    .error(AppResources.drawable.bj)
                    .placeholder(AppResources.drawable.bj)
                    .into(it)
            }
        }

        activity.resetAlignment()
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true
    }

}
