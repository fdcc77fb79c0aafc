/*
 * Infix builders wrap two endpoints in a closed or open-ended range for Double, Float or any
 * Comparable type. The rangeUntil variants exclude the upper endpoint. checkStepIsPositive takes
 * an already evaluated test and throws IllegalArgumentException with the step in the message when
 * that test is false.
 */
package app.ranges

import kotlin.ranges.ComparableOpenEndRange
import kotlin.ranges.ComparableRange

@SinceKotlin("1.1")
infix fun Double.rangeTo(that: Double): ClosedFloatingPointRange<Double> = ClosedDoubleRange(this, that)

@SinceKotlin("1.9")
@WasExperimental(ExperimentalStdlibApi::class)
infix fun Double.rangeUntil(that: Double): OpenEndRange<Double> = OpenEndDoubleRange(this, that)

@SinceKotlin("1.1")
infix fun Float.rangeTo(that: Float): ClosedFloatingPointRange<Float> = ClosedFloatRange(this, that)

@SinceKotlin("1.9")
@WasExperimental(ExperimentalStdlibApi::class)
infix fun Float.rangeUntil(that: Float): OpenEndRange<Float> = OpenEndFloatRange(this, that)

infix fun <T : Comparable<T>> T.rangeTo(that: T): ClosedRange<T> = ComparableRange(this, that)

@SinceKotlin("1.9")
@WasExperimental(ExperimentalStdlibApi::class)
infix fun <T : Comparable<T>> T.rangeUntil(that: T): OpenEndRange<T> = ComparableOpenEndRange(this, that)

/**
 * A zero step passed with isPositive false fails with "Step must be positive, was: 0.".
 */
fun checkStepIsPositive(isPositive: Boolean, step: Number) {
    if (!isPositive) throw IllegalArgumentException("Step must be positive, was: $step.")
}
