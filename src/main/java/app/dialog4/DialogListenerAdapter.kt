package app.dialog4

/** A [DialogListener] that does nothing; override only the callbacks needed. */
open class DialogListenerAdapter : DialogListener {
    override fun onShow() {}
    override fun onBackPress() {}
    override fun onBgClick() {}
    override fun onDismiss() {}
}
