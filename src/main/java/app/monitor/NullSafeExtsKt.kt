package app.monitor

/**
 * Null reads as the named default; non-null values pass through unchanged.
 */
fun Boolean?.orTrue(): Boolean = this ?: true
fun Boolean?.orFalse(): Boolean = this ?: false

fun Int?.orZeroInt(): Int = this ?: 0
fun Long?.orZeroLong(): Long = this ?: 0L
fun Double?.orZeroDouble(): Double = this ?: 0.toDouble()
/**
 * For receivers whose declared type is Int? or Long?; picks the matching zero.
 */
fun Int?.orZero(): Int = orZeroInt()
fun Long?.orZero(): Long = orZeroLong()
