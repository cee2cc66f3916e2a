package dialogconfig

import app.dialog4.DialogListener

/** A [DialogListener] that only wants to hear when the dialog is gone. */
abstract class DialogCloseListener : DialogListener {
    abstract fun onClose()

    override fun onShow() {}

    override fun onBackPress() {}

    override fun onBgClick() {}

    override fun onDismiss() = onClose()
}
