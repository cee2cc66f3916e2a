/*
 * Forwards dialog pages to a DialogPageQueue created with this page tag. pause, resume, addTag and
 * removeTag each delegate to a single queue call.
 */
package app.pagetag

import dialog.queue.DialogPage
import dialog.queue.DialogPageQueue
import dialog.queue.QueueTag

class PageTagDispatcher(private val pageTag: String) : DialogCallback {

    private val queue = DialogPageQueue(getPageTag())

    override fun enqueue(queueItem: DialogPage) {
        queue.enqueue(queueItem)
    }

    fun getPageTag(): String {
        return pageTag
    }

    fun pause() {
        queue.start()
    }

    fun resume() {
        queue.release()
    }

    fun addTag(tag: QueueTag) {
        queue.pause(tag)
    }

    fun removeTag(tag: QueueTag) {
        queue.resume(tag)
    }
}
