/*
 * Exposes an array of enum constants as a read-only EnumEntries list. Membership and index lookups
 * jump straight to the element's ordinal, which is correct only when the array is in ordinal
 * order.
 */
package app.enums

import java.io.Serializable
import kotlin.collections.AbstractList
import kotlin.enums.EnumEntries

// EnumEntries is a sealed interface of the standard library
@Suppress("SEALED_INHERITOR_IN_DIFFERENT_MODULE", "SEALED_INHERITOR_IN_DIFFERENT_PACKAGE")
class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(), EnumEntries<T>, Serializable {
    override val size: Int get() = entries.size
    override operator fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }
    override fun contains(element: T): Boolean {
        val ordinal = element.ordinal
        // A constant whose ordinal lies past the end gives null from getOrNull, so the check
        // yields false instead of throwing.
        return entries.getOrNull(ordinal) == element
    }
    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) == element) ordinal else -1
    }

    override fun lastIndexOf(element: T): Int = indexOf(element)
}
