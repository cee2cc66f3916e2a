/*
 * A queueable dialog that is ordered by level and mode, shown, dismissed and watched through its
 * visibility.
 */
package dialog.queue

import com.soltevel.component.dialog.queue.DialogPageQueueLevel
import kotlinx.coroutines.flow.Flow

interface DialogPage {
    val queueTag: String
    val level: DialogPageQueueLevel
    val mode: QueueMode
    val visibleState: Flow<VisibleState>
    val currentVisibleState: VisibleState
    fun shortString(): String {
        // The queue treats dialogs with equal strings as the same dialog.
        return "${this.queueTag}_${this.mode.desc}_${this.level.level}"
    }
    fun showImmediately()
    fun dismissSelf(reason:String)
}
