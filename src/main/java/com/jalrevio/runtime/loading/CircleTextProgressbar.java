/*
 * Turns a TextView into a circular progress indicator: a filled inner disc, an outline ring, the
 * progress as centered "N%" text, and a rounded arc whose sweep is proportional to progress. The
 * inner color comes from a styleable attribute and is resolved against the view's drawable state.
 * The other colors and widths are plain fields, and their setters invalidate the view.
 * tickRunnable can animate progress one step every timeMillis/100 milliseconds, upward or downward
 * according to progressType, until it leaves 0..100.
 */
package com.jalrevio.runtime.loading;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalrevio.runtime.ResourceIds;

/**
 * @Description 加载等待progressbar
 */
public class CircleTextProgressbar extends TextView {

    public int outLineColor = Color.BLACK;
    public int outLineWidth = 12;
    public int progressColor = Color.WHITE;
    public int progressLineWidth = 12;
    public Paint paint = new Paint();
    public RectF arcBounds = new RectF();
    //初始状态为50%
    public int progress = 50;
    //有增长(默认)、倒计时，两个动画效果
    public ProgressType progressType = ProgressType.COUNT;
    //动画时长
    public long timeMillis = 3000L;
    /**
     * Reused on every draw to hold the view's drawing rectangle, so no allocation is made per
     * frame.
     */
    public final Rect bounds = new Rect();
    public ColorStateList inCircleColor = ColorStateList.valueOf(Color.TRANSPARENT);
    /**
     * Last state-resolved inner color; drawableStateChanged compares against it, so a state change
     * redraws only when the color actually differs.
     */
    public int resolvedInCircleColor;

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CircleTextProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        paint.setAntiAlias(true);

        // The TypedArray must be recycled after reading, which happens once the color is resolved.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.styleable.CircleTextProgressbar);

//      resolve the colors
        if (typedArray.hasValue(ResourceIds.styleable.CircleTextProgressbar_in_circle_color)) {
            inCircleColor = typedArray.getColorStateList(ResourceIds.styleable.CircleTextProgressbar_in_circle_color);
        } else {
            inCircleColor = ColorStateList.valueOf(Color.TRANSPARENT);
        }
        resolvedInCircleColor = inCircleColor.getColorForState(getDrawableState(), Color.TRANSPARENT);

        typedArray.recycle();
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        int inCircleColor = this.inCircleColor.getColorForState(getDrawableState(), Color.TRANSPARENT);
        if (resolvedInCircleColor != inCircleColor) {
            resolvedInCircleColor = inCircleColor;
            invalidate();
        }
    }


    public enum ProgressType {
        COUNT,        //正向计数
        COUNT_BACK    //progress实现的是反向计时
    }

    public int getProgress() {
        return progress;
    }

    public ProgressType getProgressType() {
        return progressType;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square: the larger measured side plus four times the combined line widths. With
        // 100x60 and both widths 12, side = 100 + 24*4 = 196.
        int length = outLineWidth + progressLineWidth;
        int width = getMeasuredWidth()
            , height = getMeasuredHeight();
        int side = width;
        if (width <= height) side = height;
        side += length * 4;
        setMeasuredDimension(side, side);
    }

    @Override
    public void onDraw(Canvas canvas) {

        getDrawingRect(bounds);
        // Radius is half the smaller side, computed by integer division before the float
        // conversion, so an odd side of 197 gives 98.
        float r = (bounds.height() > bounds.width() ? bounds.width() : bounds.height()) / 2;

        int color = inCircleColor.getColorForState(getDrawableState(), Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // Insetting by half the outline width keeps the stroke, which straddles the radius, inside
        // the bounds.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), r - outLineWidth / 2, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outLineWidth);
        paint.setColor(outLineColor);
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), r - outLineWidth / 2, paint);

        Paint textPaint = getPaint();
        textPaint.setColor(getResources().getColor(ResourceIds.color.out_line_color_new));
        textPaint.setAntiAlias(true);
        // Sets a fixed size of 32 pixels on the TextView's own paint, overriding any text size set
        // on the view.
        textPaint.setTextSize(20 * 1.6f);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centers the glyphs vertically.
        float y = bounds.centerY() - ((textPaint.descent() + textPaint.ascent()) / 2);
        canvas.drawText(progress + "%", bounds.centerX(), y, textPaint);

        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressLineWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);

        int offset = (outLineWidth + progressLineWidth) / 2;
        // Insets the arc by half the combined widths, then widens it by 5 pixels on each side.
        arcBounds.set(bounds.left + offset - 5, bounds.top + offset - 5, bounds.right - offset + 5, bounds.bottom - offset + 5);
        // The sweep uses integer math and starts at the 3 o'clock position, going clockwise:
        // progress 50 gives 180 degrees, and 33 gives 11880/100 = 118.
        canvas.drawArc(arcBounds, 0, progress * 360 / 100, false, paint);

    }


    public void setInCircleColor(int inCircleColor) {
        this.inCircleColor = ColorStateList.valueOf(inCircleColor);
        invalidate();
    }

    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    public void setOutLineWidth(int outLineWidth) {
        this.outLineWidth = outLineWidth;
        invalidate();
    }


    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    /**
     * Resets progress to the start value of the chosen direction: 0 for COUNT, 100 for COUNT_BACK.
     */
    public void setProgressType(ProgressType progressType) {
        this.progressType = progressType;
        switch (progressType) {
            case COUNT: {
                progress = 0;
                break;
            }
            case COUNT_BACK: {
                progress = 100;
                break;
            }
        }
        invalidate();
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamps into 0..100, so 150 becomes 100 and -5 becomes 0.
        if (progress > 100) {
            progress = 100;
        } else if (progress < 0) {
            progress = 0;
        }
        this.progress = progress;
        invalidate();
    }

    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Removes any queued copy of itself first, so at most one tick stays pending.
            removeCallbacks(this);
            switch (progressType) {
                case COUNT: {
                    progress++;
                    break;
                }
                case COUNT_BACK: {
                    progress--;
                    break;
                }

            }
            // A step past either end, such as COUNT from 100 to 101, is clamped back and the
            // ticking stops without a redraw or repost.
            if (progress < 0 || progress > 100) {
                if (progress > 100) {
                    progress = 100;
                } else if (progress < 0) {
                    progress = 0;
                }
                return;
            }
            invalidate();

            // The delay is timeMillis/100 in long division, so the 3000 ms default gives 30 ms per
            // step and about 3 seconds across 100 steps.
            postDelayed(tickRunnable, timeMillis / 100);

        }
    };

}
