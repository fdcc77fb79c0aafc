/*
 * Derives a two-color rounded background from an image. A Drawable is first turned into a Bitmap.
 * Two pixels are then sampled near its left and right edges on the middle row. Those colors build
 * a diagonal gradient. getBitmapCornersColorByDrawable chains the first two steps, and its result
 * feeds setDrawableBGColor.
 */
package tv.huan.launcher.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

object BitmapUtils {

    /**
     * Other drawables are drawn at their intrinsic size; createBitmap throws if that size is not
     * positive.
     */
    fun drawable2Bitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable)//注意这个类的继承关系 否则强转失败
            return drawable.bitmap

        //宽高设置为当前Drawable的宽高
        val bitmap: Bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth, drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        //创建对应的bitmap
        val canvas = Canvas(bitmap)
        //创建对应bitmap的画布
        drawable.setBounds(
            0, 0, canvas.width,
            canvas.height
        ) //设置Drawable的范围
        drawable.draw(canvas)
        //将Drawable内容画到画布中
        return bitmap
    }

    fun getBitmapCornersColorByBitmap(bitmap: Bitmap): IntArray {
        val data: IntArray = IntArray(2)
        // With a width of 100, the samples are taken at x = 10 and x = 89; a width under 11 makes
        // getPixel throw.
        val marginX = 10
        val y = bitmap.height/2
        data[0] = bitmap.getPixel(marginX, y)
        data[1] = bitmap.getPixel(bitmap.width - marginX - 1, y)
        return data
    }

    fun getBitmapCornersColorByDrawable(drawable: Drawable): IntArray {
        val bitmap= drawable2Bitmap(drawable)
        return getBitmapCornersColorByBitmap(bitmap)
    }

    fun setDrawableBGColor(colors:IntArray): Drawable {
        // Writes into the caller's array; only transparent actually changes, since white stays
        // white.
        if (colors[0] == Color.TRANSPARENT ||colors[0] == Color.WHITE ) {
            colors[0] = Color.WHITE
        }
        if (colors[1] == Color.TRANSPARENT ||colors[1] == Color.WHITE ) {
            colors[1] = Color.WHITE
        }
        val drawable =GradientDrawable(GradientDrawable.Orientation.TL_BR,colors)
        drawable.cornerRadius = 30f
        drawable.gradientType = GradientDrawable.LINEAR_GRADIENT

        return drawable
    }
}
