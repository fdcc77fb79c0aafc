/*
 * Constant state for RippleDrawableCompat that holds a shape drawable and a bounded flag.
 * newDrawable copies this state, so each new drawable gets its own shape drawable made from the
 * old one's constant state.
 */
package app.ripple;

import android.graphics.drawable.Drawable;

import com.google.android.material.ripple.RippleDrawableCompat;
import com.google.android.material.shape.MaterialShapeDrawable;

public final class RippleDrawableState extends Drawable.ConstantState {
    public MaterialShapeDrawable shapeDrawable;
    public boolean bounded;

    @Override
    public int getChangingConfigurations() {
        return 0;
    }

    @Override
    public Drawable newDrawable() {
        return new RippleDrawableCompat(new RippleDrawableState(this));
    }

    public RippleDrawableState(RippleDrawableState state) {
        // state.shapeDrawable must be set before copying, or this line throws.
        this.shapeDrawable = (MaterialShapeDrawable) state.shapeDrawable.getConstantState().newDrawable();
        this.bounded = state.bounded;
    }

    public RippleDrawableState() {
    }
}
