/*
 * Builds a touch-feedback RippleDrawable whose color is the theme's colorControlHighlight. Its
 * mask is a white oval inset on every side by the given pixel padding. Because the content layer
 * is null, only the ripple is drawn, clipped to that mask.
 */
package app.ripple;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Px;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;

public abstract class RippleDrawableFactory {
    @DoNotInline
    private static Drawable buildRipple(@NonNull Context context, @Px int maskPadding) {
        final GradientDrawable mask = new GradientDrawable();
        // Only the mask's alpha matters for clipping, so any opaque color works.
        mask.setColor(Color.WHITE);
        mask.setShape(GradientDrawable.OVAL);
        // If the theme lacks colorControlHighlight, the ripple is transparent. For example, a
        // padding of 8 shrinks the oval by 8 px per side, so a 48 px view gets a 32 px mask.
        return new RippleDrawable(
                // material 1.6.0 has no getColorStateList(Context, int, ColorStateList): its getColor.
                ColorStateList.valueOf(MaterialColors.getColor(
                        context,
                        R.attr.colorControlHighlight,
                        Color.TRANSPARENT)),
                null,
                new InsetDrawable(mask, maskPadding, maskPadding, maskPadding, maskPadding));
    }

    public static Drawable createRipple(Context context, @Px int maskPadding) {
        return buildRipple(context, maskPadding);
    }
}
