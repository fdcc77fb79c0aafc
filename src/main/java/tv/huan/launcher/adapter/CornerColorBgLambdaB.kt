package tv.huan.launcher.adapter

import android.graphics.drawable.Drawable
import com.google.android.material.imageview.ShapeableImageView
import tv.huan.launcher.util.BitmapUtils

class CornerColorBgLambdaB(val drawable: Drawable, val view: ShapeableImageView) {
    fun setCornerColorBg() {
        // The background colour is worked out again from the same drawable on every call.
        val color = BitmapUtils.getBitmapCornersColorByDrawable(drawable)
        view.background = BitmapUtils.setDrawableBGColor(color)
    }
}
