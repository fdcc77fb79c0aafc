/*
 * Recomputes padding on every draw so a TextView's text and compound drawable sit centered. Left
 * and right drawables set horizontal padding from the measured text width. Top and bottom
 * drawables set vertical padding from the font's line height. The padding is set before the
 * TextView draws.
 */
package tv.huan.launcher.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView

/**
 * TextView that pads itself so its text and compound drawables sit centered.
 */
@SuppressLint("AppCompatCustomView")
class CenterTextView : TextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun centerHorizontally(drawable: Drawable) {
        val textWidth = paint.measureText(text.toString())
        val drawableWidth: Int = drawable.minimumWidth
        val padding = compoundDrawablePadding
        //计算得到text加图标的宽度总和
        val bodyWidth = drawableWidth + textWidth + padding
        // Example: width 300, text 100, drawable 40 and drawable padding 10 give a body of 150 and
        // (300 - 150) / 2 = 75; the padding applied below is 6 less, 69 on each side.
        if (paddingRight == (this.width-bodyWidth).toInt() / 2 || paddingStart == (this.width-bodyWidth).toInt() / 2) return
        //画布宽度减去text加图标的宽度得到剩下部分 再除以2 则得到要SetPadding的值
        setPadding((this.width-bodyWidth).toInt() / 2 - 6, paddingTop, (this.width-bodyWidth).toInt() / 2 - 6, paddingBottom)
    }

    fun centerVertically(drawable: Drawable) {
        val bodyHeight = paint.fontMetrics.bottom - paint.fontMetrics.top
        val drawableHeight: Int = drawable.minimumHeight
        val padding = compoundDrawablePadding
        // Example: height 200, drawable 48, line height 30 over 2 lines and drawable padding 8
        // give 116, so top and bottom padding become (200 - 116) / 2 = 42.
        val contentHeight = drawableHeight + bodyHeight * lineCount + padding
        if (paddingBottom == (this.height-contentHeight).toInt()/2) return
        setPadding(paddingLeft, (this.height-contentHeight).toInt()/2, paddingRight, (this.height-contentHeight).toInt()/2)
    }

    override fun onDraw(canvas: Canvas) {
        // compoundDrawables holds the left, top, right and bottom drawables in that order.
        val drawables: Array<Drawable?> = compoundDrawables
        if (drawables[0] != null) centerHorizontally(drawables[0]!!)
        if (drawables[1] != null) centerVertically(drawables[1]!!)
        if (drawables[2] != null) centerHorizontally(drawables[2]!!)
        if (drawables[3] != null) centerVertically(drawables[3]!!)
        super.onDraw(canvas)
    }

}
