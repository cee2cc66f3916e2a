/*
 * Wraps a nullable value and a predicate; ifPresent runs for a non-null value that passes it,
 * orElse runs otherwise, and both return this for chaining.
 */
package app.monitor

class Conditional<T>(
    val value: T?,
    val presentBlock: (T) -> Boolean
) {
    fun ifPresent(block: (T) -> Unit): Conditional<T> {
        value?.let { value: T ->
            if (presentBlock(value))
                block(value)
        }
        return this
    }

    fun orElse(block: () -> Unit): Conditional<T> {
        value
            ?.let {
                if (!presentBlock.invoke(it))
                    block()
            }
            ?: run {
                block()
            }
        return this
    }
}
