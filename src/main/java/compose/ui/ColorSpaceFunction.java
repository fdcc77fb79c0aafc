package compose.ui;

import android.graphics.ColorSpace;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;

// In Java: DoubleFunction is internal in Kotlin (public in bytecode), so only Java can implement it.
public final class ColorSpaceFunction implements DoubleFunction {
    private static final int KIND_OETF = 0;

    private final int kind;
    private final ColorSpace colorSpace;

    public ColorSpaceFunction(int kind, ColorSpace colorSpace) {
        this.kind = kind;
        this.colorSpace = colorSpace;
    }

    /**
     * Kind 0 applies the OETF and any other kind the EOTF; a non-Rgb colorSpace throws
     * ClassCastException.
     */
    @Override
    public double invoke(double p1) {
        switch (kind) {
            case KIND_OETF:
                return ((ColorSpace.Rgb) colorSpace).getOetf().applyAsDouble(p1);
            default:
                return ((ColorSpace.Rgb) colorSpace).getEotf().applyAsDouble(p1);
        }
    }
}
