/*
 * Walks an unsigned progression from first toward last. hasRemaining records whether last is still
 * to be returned, so last is emitted exactly once and the next call after that throws.
 */
package app.ranges

internal class UIntProgressionIterator(first: UInt, val last: UInt, step: Int) : Iterator<UInt> {

  
    /**
     * A negative step becomes its two's-complement UInt, so adding it wraps downward; for example,
     * -1 becomes UInt.MAX_VALUE.
     */
    private val step = step.toUInt()
  
    private var hasRemaining: Boolean = if (step > 0) first <= last else first >= last
  
    private var nextValue = if (hasRemaining) {
        first
    } else {
        last
    }

  
    override fun next(): UInt {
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
