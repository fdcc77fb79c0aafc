package app.saver

/** Initial value factory. Kind 0 creates an empty [SaveableState]; any other kind yields null. */
class RegistryInitializer(val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return SaveableState(mutableMapOf())
            else -> return null
        }
    }

    companion object {
        @JvmField
        val CREATE_STATE = RegistryInitializer(0)

        @JvmField
        val NO_VALUE = RegistryInitializer(1)
    }
}
