/*
 * When the background video finishes, moves focus back to the app list and resets the launcher's
 * alignment.
 */
package app.launcher.listener

import android.media.MediaPlayer
import android.util.Log
import tv.huan.launcher.MainActivity

/**
 * 视频播放完成监听
 * @param activity 参考Activity对象
 */
class VideoCompletionListener(
    private val activity: MainActivity
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        Log.d("MainActivity", "video play success")
        activity.binding?.installRecycleView?.requestFocus()
        activity.resetAlignment()
    }
}
