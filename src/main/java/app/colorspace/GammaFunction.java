package app.colorspace;

import androidx.compose.ui.graphics.colorspace.DoubleFunction;

public final class GammaFunction implements DoubleFunction {
    public final double gamma;

    // Mode 0 applies the inverse gamma, any other mode the gamma itself; negative input is clamped to 0.
    @Override
    public final double invoke(double v) {
        return Math.pow((v < 0.0) ? 0.0 : v, (this.mode != 0 ? this.gamma : 1.0 / this.gamma));
    }

    public final int mode;

    public GammaFunction(double gamma, int mode) {
        this.mode = mode;
        this.gamma = gamma;
    }
}
