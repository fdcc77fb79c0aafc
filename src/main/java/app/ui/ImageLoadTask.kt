/*
 * Loads one drawable into a ShapeableImageView through Glide when run, center-cropped to a fixed
 * square. Mode 0 uses the dp_44 dimension with a 0.2 thumbnail, and any other mode uses 96 by 96
 * with a 0.1 thumbnail. Glide's into must be called on the main thread, so this task has to run
 * there.
 */
package app.ui

import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import tv.huan.launcher.R

/**
 * 加载图片任务
 * @see ShapeableImageView
 * @see Drawable
 */
class ImageLoadTask(private val image: ShapeableImageView, private val drawable: Drawable, private val mode: Int) : Runnable {
    /**
     * run
     */
    override fun run() {
        when (mode) {
            0 -> {
                Glide.with(image.context)
                    .load(drawable)
                    .override(
                        image.context.resources.getDimension(R.dimen.dp_44).toInt(),
                        image.context.resources.getDimension(R.dimen.dp_44).toInt()
                    )
                    .centerCrop()
                    .thumbnail(0.2f)
                    .into(image)
            }
            else -> {
                // These 96s are raw pixels, not scaled by screen density as dp_44 is.
                Glide.with(image.context)
                    .load(drawable)
                    .override(96, 96)
                    .centerCrop()
                    .thumbnail(0.1f)
                    .into(image)
            }
        }
    }
}
