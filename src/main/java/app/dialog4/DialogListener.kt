/*
 * Callbacks for dialog shown, back press, background click and dismissal.
 */
package app.dialog4

interface DialogListener {
    fun onShow()
    fun onBackPress()
    fun onBgClick()
    fun onDismiss()
}
