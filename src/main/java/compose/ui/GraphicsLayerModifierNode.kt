/*
 * A layout modifier node measures its child unchanged, reports the child's size, and places the
 * child at the origin inside a graphics layer configured by the mutable block.
 */
package compose.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints

class GraphicsLayerModifierNode(
    var block: GraphicsLayerScope.() -> Unit
) : Modifier.Node(), LayoutModifierNode {
    override fun toString(): String = "BlockGraphicsLayerModifier(block=$block)"

    /**
     * With false, reassigning block does not invalidate the node automatically after a modifier
     * update.
     */
    override val shouldAutoInvalidate: Boolean
        get() = false

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val placeable = measurable.measure(constraints)
        // Uses the child's own width and height, so this node adds no size or offset.
        return layout(placeable.width, placeable.height) {
            placeable.placeWithLayer(0, 0, layerBlock = block)
        }
    }
}
