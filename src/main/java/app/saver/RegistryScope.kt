/*
 * Lets savers ask whether a value can be stored by forwarding canBeSaved to the wrapped registry.
 */
package app.saver

import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.SaverScope

/** SaverScope backed by a SaveableStateRegistry. */
class RegistryScope(val registry: SaveableStateRegistry) : SaverScope {
    override fun canBeSaved(value: Any): Boolean = registry.canBeSaved(value)
}
