/*
 * Walks an unsigned 64-bit progression from first toward last. hasRemaining records whether last
 * is still to be returned, so last is emitted exactly once and the next call after that throws.
 */
package app.ranges

internal class ULongProgressionIterator(first: ULong, val last: ULong, step: Long) : Iterator<ULong> {


    /**
     * A negative step becomes its two's-complement ULong, so adding it wraps downward; for
     * example, -2 becomes ULong.MAX_VALUE - 1.
     */
    private val step = step.toULong()

    private var hasRemaining: Boolean = if (step > 0) first <= last else first >= last

    private var nextValue = if (hasRemaining) {
        first
    } else {
        last
    }


    override fun next(): ULong {
        val value = nextValue
        if (value == last) {
            if (!hasRemaining) throw NoSuchElementException()
            hasRemaining = false

        } else {
            nextValue += step
        }

        return value
    }

    override fun hasNext(): Boolean {
        return hasRemaining
    }
}
