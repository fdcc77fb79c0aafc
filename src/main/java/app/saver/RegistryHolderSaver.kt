package app.saver

import androidx.compose.runtime.saveable.SaverScope

/**
 * Save function. Kind 0 combines the already saved states with the states of all currently
 * registered holders into a map, or null when that map is empty; any other kind returns the
 * value unchanged.
 */
class RegistryHolderSaver(val kind: Int) : Function2<SaverScope, Any?, Any?> {
    override fun invoke(scope: SaverScope, value: Any?): Any? {
        when (kind) {
            0 -> {
                value as SaveableState
                val map = value.savedStates.toMutableMap()
                val holders = value.holders
                holders.forEach { (_, holder) -> holder.saveTo(map) }
                return if (map.isEmpty()) null else map
            }
            else -> return value
        }
    }

    companion object {
        @JvmField
        val SAVE_HOLDERS = RegistryHolderSaver(0)

        @JvmField
        val SAVE_UNCHANGED = RegistryHolderSaver(1)
    }
}
