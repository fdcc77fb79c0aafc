/*
 * Glide bitmap transformation that shrinks a bitmap by the sampling factor and blurs the result.
 * The source is drawn at reduced size onto a pooled or new ARGB_8888 bitmap. That bitmap is then
 * blurred with RSBlur, falling back to FastBlur if RSBlur throws.
 */
package tv.huan.launcher.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.charset.Charset
import java.security.MessageDigest
import jp.wasabeef.glide.transformations.internal.FastBlur
import jp.wasabeef.glide.transformations.internal.RSBlur

class BlurTransformation constructor(
        context: Context,
        private val bitmapPool: BitmapPool? = Glide.get(context).bitmapPool,
        private val radius: Int = MAX_RADIUS,
        private val sampling: Int = DEFAULT_DOWN_SAMPLING
) : BitmapTransformation() {
    private val cacheKey: String = "com.kevin.glidetest.BlurTransformation"
    private val cacheKeyBytes: ByteArray
    private val appContext: Context
    /**
     * All instances are equal and hash alike, so Glide treats any two as the same transformation
     * whatever their radius or sampling.
     */
    override fun equals(other: Any?): Boolean {
        return other is BlurTransformation
    }

    override fun hashCode(): Int {
        return cacheKey.hashCode()
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        val width = toTransform.width
        val height = toTransform.height
        // Integer division: with sampling 4, a 1920x1080 source gives 480x270, while the default
        // sampling of 1 keeps the full size.
        val scaledWidth = width / sampling
        val scaledHeight = height / sampling
        // Takes the bitmap from the pool given to the constructor, not from the pool argument
        // Glide passes in.
        var bitmap: Bitmap? = bitmapPool?.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(bitmap)
        // Scaling the canvas by 1/sampling makes the full-size source, drawn at the origin,
        // exactly fill the smaller bitmap.
        canvas.scale(1 / sampling.toFloat(), 1 / sampling.toFloat())
        val paint = Paint()
        paint.flags = Paint.FILTER_BITMAP_FLAG
        canvas.drawBitmap(toTransform, 0f, 0f, paint)
        return try {
            RSBlur.blur(appContext, bitmap!!, radius)
        } catch (e: Exception) {
            FastBlur.blur(bitmap, radius, true)
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKeyBytes)
    }

    companion object {
        private const val MAX_RADIUS = 25
        private const val DEFAULT_DOWN_SAMPLING = 1
    }

    /**
     * Runs after the property initializers above it, so cacheKey is already set when its bytes are
     * taken.
     */
    init {
        appContext = context.applicationContext
        cacheKeyBytes = cacheKey.toByteArray(Charset.forName("UTF-8"))
    }
}
