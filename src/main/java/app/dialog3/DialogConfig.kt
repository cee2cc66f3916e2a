/*
 * Holds the optional builder block, queue mode and queue level that a caller sets for one
 * presenter dialog.
 */
package app.dialog3

import app.dialog4.DialogBuilder
import com.soltevel.component.dialog.queue.DialogPageQueueLevel
import dialog.queue.QueueMode

class DialogConfig {
    var configBlock: ((DialogBuilder.() -> Unit))? = null
    //这里是用来配置Dialog展示的逻辑的 ：看看DialogPageQueueItemParams
    //只展示一次还是随时展示？
    var showMode: QueueMode? = null
    //影响视图显示的优先级
    var queueLevel: DialogPageQueueLevel? = null
}
