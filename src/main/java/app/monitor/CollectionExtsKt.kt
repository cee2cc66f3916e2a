/*
 * Module-internal check, true only for a non-null collection with at least one element.
 */
package app.monitor

internal fun Collection<*>?.isNotNullOrEmpty(): Boolean {
    return !this.isNullOrEmpty()
}
