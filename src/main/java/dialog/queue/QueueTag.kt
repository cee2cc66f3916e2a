/*
 * Reasons for pausing the queue; any tag that is set blocks showing.
 */
package dialog.queue

sealed class QueueTag(val tag:String){
    object PageVisibleTag: QueueTag("pageVisible")
}
