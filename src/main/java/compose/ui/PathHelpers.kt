/*
 * Gives the Compose Path arc and reset operations top-level function forms, plus internal
 * extensions that forward to them.
 */
package compose.ui

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path

/**
 * With forceMoveTo true the arc starts a new contour; otherwise a line joins the current point to
 * the arc start.
 */
fun arcTo(path: Path, rect: Rect, startAngle: Float, sweepAngle: Float, forceMoveTo: Boolean) {
    path.arcTo(rect, startAngle, sweepAngle, forceMoveTo)
}

fun resetPath(path: Path) {
    path.reset()
}

// Intentionally a no-op.
@Suppress("UNUSED_PARAMETER")
fun checkMatrix(path: Path, matrix: FloatArray) {
}

internal fun Path.arcToCompat(rect: Rect, startAngle: Float, sweepAngle: Float, forceMoveTo: Boolean) {
    arcTo(this, rect, startAngle, sweepAngle, forceMoveTo)
}

internal fun Path.resetPathCompat() {
    resetPath(this)
}

internal fun Path.checkMatrixCompat(matrix: FloatArray) {
    checkMatrix(this, matrix)
}
