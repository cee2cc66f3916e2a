/*
 * Supplier that returns Int.MAX_VALUE on every call.
 */
package app.home.tab

internal object MaxIntProvider : () -> Int {
    override fun invoke(): Int = Int.MAX_VALUE
}
