/*
 * Exposes an Android RGB color space's transfer curve as a Compose DoubleFunction, with kind 0
 * giving the OETF and any other kind the EOTF.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_INTERFACE")

package compose.ui

import android.graphics.ColorSpace
import androidx.compose.ui.graphics.colorspace.DoubleFunction

class ColorSpaceFunction(
    private val kind: Int,
    private val colorSpace: ColorSpace,
) : DoubleFunction {
    override fun invoke(x: Double): Double = when (kind) {
        // The cast throws ClassCastException if the color space is not RGB.
        KIND_OETF -> (colorSpace as ColorSpace.Rgb).oetf.applyAsDouble(x)
        else -> (colorSpace as ColorSpace.Rgb).eotf.applyAsDouble(x)
    }

    private companion object {
        const val KIND_OETF = 0
    }
}
