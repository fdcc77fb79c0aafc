package app.saver

/** Restore function. Kind 0 wraps the saved map in a [SaveableState]; any other kind returns it unchanged. */
class RegistryRestorer(val kind: Int) : Function1<Any, Any?> {
    override fun invoke(value: Any): Any? {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                return SaveableState(value as Map<String, List<Any?>>)
            }
            else -> return value
        }
    }

    companion object {
        @JvmField
        val RESTORE_STATE = RegistryRestorer(0)

        @JvmField
        val RESTORE_UNCHANGED = RegistryRestorer(1)
    }
}
