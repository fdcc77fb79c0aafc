package compose.ui

import java.util.function.DoubleUnaryOperator

class DoubleFunctionAdapter(
    private val kind: Int,
    private val function: (Double) -> Number,
) : DoubleUnaryOperator {
    override fun applyAsDouble(operand: Double): Double = when (kind) {
        0 -> function(operand).toDouble()
        else -> function(operand).toDouble()
    }
}
