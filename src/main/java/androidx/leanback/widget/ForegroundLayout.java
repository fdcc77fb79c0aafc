package androidx.leanback.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * LinearLayout that draws its own foreground drawable over its children, covering the whole view.
 */
public final class ForegroundLayout extends LinearLayout {
    public boolean boundsDirty;
    public ViewGroup contentGroup;
    public Drawable foregroundDrawable;

    @Override
    public final boolean hasOverlappingRendering() {
        // False lets alpha be applied to each draw call without an offscreen layer.
        return false;
    }

    public ForegroundLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        this.boundsDirty = true;
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        Drawable drawable = this.foregroundDrawable;
        if (drawable != null) {
            // Bounds are reset only on the first draw after a size or drawable change, not on every
            // frame.
            if (this.boundsDirty) {
                this.boundsDirty = false;
                drawable.setBounds(0, 0, getWidth(), getHeight());
            }
            this.foregroundDrawable.draw(canvas);
        }
    }

    @Override
    public final Drawable getForeground() {
        return this.foregroundDrawable;
    }

    @Override
    public final void setForeground(Drawable drawable) {
        this.foregroundDrawable = drawable;
        // A new drawable has no bounds yet: the next draw gives it the view's.
        this.boundsDirty = true;
        // With no drawable the layout skips its own drawing. A drawable turns drawing back on, so
        // draw() runs and paints it.
        setWillNotDraw(drawable == null);
        invalidate();
    }
}
