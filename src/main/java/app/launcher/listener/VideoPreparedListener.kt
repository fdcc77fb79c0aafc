/*
 * Once the video is prepared, swaps the still image for the video view and plays the video muted
 * in a loop.
 */
package app.launcher.listener

import android.media.MediaPlayer
import android.view.View
import tv.huan.launcher.MainActivity

class VideoPreparedListener(
    private val activity: MainActivity
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        activity.binding?.appCompatImageView?.visibility = View.GONE
        activity.binding?.videoView?.visibility = View.VISIBLE
        // The !! throws if the player passed in is null.
        mp!!.let {
            it.setVolume(0F, 0F)
            it.start()
            it.isLooping = true
        }
    }
}
