package dialog.alert

import com.soltevel.component.dialog.queue.DialogPageQueueLevel
import app.dialog4.DialogBuilder
import dialog.queue.QueueMode

class AlertDialogHolder {
    @JvmField var listener: AlertListener? = null
    @JvmField var callback: ((DialogBuilder) -> Unit)? = null

    fun setListener(listener: AlertListener) { this.listener = listener }

    fun setCallback(callback: DialogBuilder.() -> Unit) { this.callback = callback }
    /**
     * Settable only within this class; outside code can read it only.
     */
    var component: QueueMode? = null
        private set
    var queueLevel: DialogPageQueueLevel? = null
        private set
}
