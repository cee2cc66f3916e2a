/*
 * Function object that runs the wrapped action each time it is invoked.
 */
package chat.widget

internal class ActionWrapper(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
