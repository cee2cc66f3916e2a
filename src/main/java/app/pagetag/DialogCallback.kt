package app.pagetag

import dialog.queue.DialogPage

/** Takes dialog pages to show in its own order (a page's dialog queue). */
interface DialogCallback {
    fun enqueue(queueItem: DialogPage)
}
