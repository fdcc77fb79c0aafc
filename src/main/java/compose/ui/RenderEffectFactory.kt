/*
 * Builds platform RenderEffects for blur and offset from Compose values. A null input effect
 * yields a standalone effect, while a non-null one is converted and used as the source the new
 * effect applies to.
 */
package compose.ui

import androidx.annotation.DoNotInline
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.RenderEffect
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.toAndroidTileMode

internal object RenderEffectFactory {
    @DoNotInline
    fun blurEffect(
        renderEffect: RenderEffect?,
        radiusX: Float,
        radiusY: Float,
        edgeTreatment: TileMode
    ): android.graphics.RenderEffect = when (renderEffect) {
        // Edge treatment maps to the matching Shader.TileMode, for example Clamp to CLAMP.
        null -> android.graphics.RenderEffect.createBlurEffect(
            radiusX,
            radiusY,
            edgeTreatment.toAndroidTileMode()
        )
        else -> android.graphics.RenderEffect.createBlurEffect(
            radiusX,
            radiusY,
            renderEffect.asAndroidRenderEffect(),
            edgeTreatment.toAndroidTileMode()
        )
    }

    @DoNotInline
    fun offsetEffect(
        renderEffect: RenderEffect?,
        offset: Offset
    ): android.graphics.RenderEffect = when (renderEffect) {
        // The x and y values pass straight through as pixel offsets.
        null -> android.graphics.RenderEffect.createOffsetEffect(offset.x, offset.y)
        else -> android.graphics.RenderEffect.createOffsetEffect(
            offset.x,
            offset.y,
            renderEffect.asAndroidRenderEffect()
        )
    }
}
