/*
 * A placement callback places the wrapped placeable at the origin, using the node's block as it
 * stands when invoked.
 */
package compose.ui

import androidx.compose.ui.layout.Placeable

class LayerPlacementLambda(
    private val placeable: Placeable,
    private val layer: GraphicsLayerModifierNode
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            placeable.placeWithLayer(0, 0, layerBlock = layer.block)
        }
    }
}
