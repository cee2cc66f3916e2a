/*
 * Collects what a caller supplies for an alert dialog: a listener, a builder callback, or
 * per-button blocks. Calling onPositive or onNegative swaps listener for an internal object that
 * forwards each button click to its stored block, and a later setListener replaces that again.
 */
package dialog.alert

import com.soltevel.component.dialog.queue.DialogPageQueueLevel
import app.dialog4.DialogBuilder
import dialog.queue.QueueMode

class AlertDialogHolder {
    @JvmField var listener: AlertListener? = null
    @JvmField var callback: ((DialogBuilder) -> Unit)? = null

    fun setListener(listener: AlertListener) { this.listener = listener }

    fun setCallback(callback: DialogBuilder.() -> Unit) { this.callback = callback }

    private var positive: () -> Unit = {}
    /**
     * Because these default to empty blocks, registering only onPositive makes a negative button
     * click do nothing.
     */
    private var negative: () -> Unit = {}
    private val buttons = object : AlertListener {
        override fun onPositive(fragment: com.soltevel.mvp.dialog.PresenterDialogFragment) = positive()
        override fun onNegative(fragment: com.soltevel.mvp.dialog.PresenterDialogFragment) = negative()
    }

    /** Runs [block] on the positive button (the listener becomes these button blocks). */
    fun onPositive(block: () -> Unit) { positive = block; listener = buttons }

    fun onNegative(block: () -> Unit) { negative = block; listener = buttons }
    var component: QueueMode? = null
        private set
    var queueLevel: DialogPageQueueLevel? = null
        private set
}
