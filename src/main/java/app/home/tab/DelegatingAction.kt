/*
 * Wraps a no-argument action and forwards every call to it unchanged.
 */
package app.home.tab

internal class DelegatingAction(val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}
