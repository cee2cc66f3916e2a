package widget.dialog

/** App-wide settings of the framework's dialog components (loading animation, alert buttons, log). */
interface LoadingConfig {
    val animationPath: String
    val confirmText: String
    val confirmColor: Int
    val cancelText: String
    val cancelColor: Int

    /** Height in pixels the loading dialog's content is offset by, from the total height. */
    fun getDialogHeight(totalHeight: Int): Float

    fun logMessage(getMsg: () -> String)
}
