/*
 * Applies a wallpaper record to the main screen background, choosing between the video view and
 * the image view; a null record means there is no wallpaper.
 */
package tv.huan.launcher

import android.net.Uri
import android.view.View
import app.launcher.listener.VideoCompletionListener
import app.launcher.listener.VideoErrorListener
import app.launcher.listener.VideoPreparedListener
import com.bumptech.glide.Glide
import tv.huan.launcher.sql.WallpaperBean

/**
 * 壁纸更新：showType 2 且有视频时播放视频，否则显示图片；没有壁纸时显示默认背景bj
 */
class WallpaperBackgroundUpdater(private val activity: MainActivity) : (WallpaperBean?) -> Unit {
    override fun invoke(wallpaper: WallpaperBean?) {
        // Nothing changes while the activity has no binding.
        val binding = activity.binding ?: return
        // The image URI is stored even when a video is shown; it is cleared when there is no
        // record or no image URI.
        activity.wallpaperImageUri = wallpaper?.imageUri ?: ""
        if (wallpaper != null && wallpaper.showType == 2 && !wallpaper.videoUri.isNullOrEmpty()) {
            binding.videoView.setOnPreparedListener(VideoPreparedListener(activity))
            binding.videoView.setOnCompletionListener(VideoCompletionListener(activity))
            binding.videoView.setOnErrorListener(VideoErrorListener(wallpaper, activity))
            binding.videoView.visibility = View.VISIBLE
            binding.videoView.setVideoURI(Uri.parse(wallpaper.videoUri))
            return
        }
        // Only a visible video view is hidden and suspended, so switching from video to image
        // stops playback.
        if (binding.videoView.visibility == View.VISIBLE) {
            binding.videoView.visibility = View.GONE
            binding.videoView.suspend()
        }
        binding.appCompatImageView.visibility = View.VISIBLE
        // An empty or missing image URI loads the default drawable, which also stands in while
        // loading and on a load error.
        Glide.with(activity)
            .load(if (wallpaper?.imageUri.isNullOrEmpty()) AppResources.drawable.bj else wallpaper?.imageUri)
            .error(AppResources.drawable.bj)
            .placeholder(AppResources.drawable.bj)
            .into(binding.appCompatImageView)
    }
}
