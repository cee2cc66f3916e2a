/*
 * Collects optional queue settings and a DialogBuilder hook, which createLoadingDialog reads after
 * running the caller's block.
 */
package app.dialog.loading

import app.dialog4.DialogBuilder
import com.soltevel.component.dialog.queue.DialogPageQueueLevel
import dialog.queue.QueueMode

class LoadingDialogConfig {
    var queueLevel: QueueMode? = null
    var showMode: DialogPageQueueLevel? = null

    var configure: ( (DialogBuilder) -> Unit )? = null
}
