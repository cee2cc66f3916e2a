/*
 * Sign and NaN-checked rounding extensions for Java and Kotlin callers. Rounding follows
 * Math.round, so halves go up, for example 2.5 to 3 and -2.5 to -2.
 */
package app.math

object MathUtils : MathBase() {
    @JvmStatic
    val Int.sign: Int
        get() = if (this < 0) -1 else if (this > 0) 1 else 0

    @JvmStatic
    val Long.sign: Int
        get() = if (this < 0L) -1 else if (this > 0L) 1 else 0

    @JvmStatic
    fun Double.roundDoubleToInt(): Int {
        return when {
            isNaN() -> throw IllegalArgumentException("Cannot round NaN value.")
            // Clamped before rounding because Math.round(Double) returns Long and toInt would
            // wrap; for example, 3e9 becomes Int.MAX_VALUE, and infinities land here too.
            this > Int.MAX_VALUE -> Int.MAX_VALUE
            this < Int.MIN_VALUE -> Int.MIN_VALUE
            else -> Math.round(this).toInt()
        }
    }

    @JvmStatic
    fun Float.roundFloatToInt(): Int {
        if (isNaN()) {
            throw IllegalArgumentException("Cannot round NaN value.")
        }
        // Math.round(Float) already saturates at Int bounds, so no clamp is needed.
        return Math.round(this)
    }

    @JvmStatic
    fun Double.roundDoubleToLong(): Long {
        if (isNaN()) {
            throw IllegalArgumentException("Cannot round NaN value.")
        }
        return Math.round(this)
    }

    @JvmStatic
    fun Float.roundFloatToLong(): Long {
        // Widened to Double so the NaN check and the rounding happen in roundDoubleToLong.
        return toDouble().roundDoubleToLong()
    }
}
