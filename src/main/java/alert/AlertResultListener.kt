/*
 * Callbacks for the alert's two buttons, each given the checked state.
 */
package alert

interface AlertResultListener {
    fun onPositive(selected: Boolean)
    fun onNegative(selected: Boolean)
}
