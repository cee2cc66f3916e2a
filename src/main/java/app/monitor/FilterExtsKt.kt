/*
 * Wrap a possibly null value and a predicate in Conditional; the second variant's predicate also
 * rejects null.
 */
package app.monitor

fun <T : Any> T?.toFilteredFlow(block: (T) -> Boolean): Conditional<T> {
    return Conditional(this, block)
}

fun <T : Any> T?.toFilteredNonNull(block: (T) -> Boolean): Conditional<T> {
    return Conditional(this) {
        it != null && block(it)
    }
}
