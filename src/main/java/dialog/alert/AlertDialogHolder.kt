package dialog.alert

import com.soltevel.component.dialog.queue.DialogPageQueueLevel
import app.dialog4.DialogBuilder
import dialog.queue.QueueMode

class AlertDialogHolder {
    var listener: AlertListener? = null
    var callback: ((DialogBuilder) -> Unit)? = null
    /**
     * Settable only within this class; outside code can read it only.
     */
    var component: QueueMode? = null
        private set
    var queueLevel: DialogPageQueueLevel? = null
        private set
}
