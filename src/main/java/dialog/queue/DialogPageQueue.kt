/*
 * Queues one page's dialogs in ascending level order and shows them one at a time. enqueue places
 * an item by its mode, then calls tryShowFirst. tryShowFirst pops the head only when no pause tag
 * is set and the current dialog is absent or Gone. A collector on the shown dialog calls
 * tryShowFirst again when it turns Gone, so the queue drains itself.
 */
package dialog.queue

import kotlin.math.max
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import logging.LogManager
import app.monitor.CollectScope

internal class DialogPageQueue(private val pageTag: String) {
    private val queue = mutableListOf<DialogPage>()
    private val showChannel = CollectScope.createFlow<DialogPage>(0)
    /**
     * Watches the current dialog; it is cancelled before the next one starts.
     */
    private var visibilityJob: Job? = null
    private var current: DialogPage? = null
    /**
     * Holds a cancel for every collector launched since the last release.
     */
    private val releaseActions = mutableListOf<()->Unit>()
    // nothing is shown while any pause tag is present
    private val pauseTags:MutableSet<QueueTag> = hashSetOf(QueueTag.PageVisibleTag)

    /**
     * Only logs. pauseTags starts with PageVisibleTag, so nothing shows until
     * resume(PageVisibleTag).
     */
    fun start() {
        LogManager.log("DialogPageQueue", "${pageTag}, start queue")
    }

    fun pause(tag:QueueTag){
        pauseTags.add(tag)
        LogManager.log("DialogPageQueue", "${pageTag}, pause queue:${tag.tag}")
    }

    /**
     * Removing a tag that was never added still triggers a show attempt.
     */
    fun resume(tag:QueueTag){
        LogManager.log("DialogPageQueue", "${pageTag}, resume queue:${tag.tag}")
        pauseTags.remove(tag)
        tryShowFirst(tag.tag)
    }

    /**
     * Afterwards only PageVisibleTag is set, so the queue is paused again. Queued dialogs are
     * dropped unshown, and the current dialog is dismissed.
     */
    fun release(){
        pauseTags.clear()
        pauseTags.add(QueueTag.PageVisibleTag)
        LogManager.log("DialogPageQueue", "${pageTag}, release size:${queue.size}")
        releaseActions.forEach { it.invoke() }
        releaseActions.clear()
        queue.clear()
        showChannel.resetReplayCache()
        current?.dismissSelf("remove")
        current = null
    }

    fun enqueue(item:DialogPage) {
        LogManager.log("DialogPageQueue", "${pageTag}, add ${item.shortString()}, current:${queue.size}")
        // Only the showing dialog is compared here; queued matches are handled per mode.
        if (current?.shortString() == item.shortString()) {
            LogManager.log("DialogPageQueue", "${pageTag}, duplicate ${item.shortString()} add new")
            return
        }
        when (item.mode) {
            QueueMode.AppendHead -> {
                // Goes before the first item of equal or higher level. Levels [1,2,3] plus a new 2
                // give [1,2new,2,3]; with no such item it goes last.
                val postIndex = queue.indexOfFirst { it.level.level >= item.level.level }
                queue.add(if (postIndex < 0) queue.size else postIndex, item)
                tryShowFirst("add new")
            }

            QueueMode.AppendTail -> {
                // Goes after the last item of equal or lower level, giving [1,2,2new,3]. When no
                // item matches, the -1 puts it at index 0.
                val postIndex = queue.indexOfLast { it.level.level <= item.level.level }
                queue.add(max(postIndex + 1, 0), item)
                tryShowFirst("add new")
            }

            QueueMode.ReplaceOld -> {
                // The match has the same level, so swapping it in place keeps the order.
                val replaceIndex = queue.indexOfFirst { it.shortString() == item.shortString() }
                if (replaceIndex >= 0) {
                    queue[replaceIndex] = item
                    tryShowFirst("add new")
                } else {
                    val postIndex = queue.indexOfLast { it.level.level <= item.level.level }
                    queue.add(max(postIndex + 1, 0), item)
                    tryShowFirst("add new")
                }
            }

            QueueMode.AbortNew -> {
                val replaceIndex = queue.indexOfFirst { it.shortString() == item.shortString() }
                if (replaceIndex >= 0) {
                    LogManager.log("DialogPageQueue", "${pageTag}, abort ${item.shortString()} for existed")
                } else {
                    val postIndex = queue.indexOfLast { it.level.level <= item.level.level }
                    queue.add(max(postIndex + 1, 0), item)
                    tryShowFirst("add new")
                }
            }
            // Bypasses pause tags, the ordering and current.
            QueueMode.ShowNow->{
                LogManager.log("DialogPageQueue", "${pageTag}, show immediately ${item.shortString()}")
                item.showImmediately()
            }
        }
    }

    private fun tryShowFirst(reason: String) {
        if(pauseTags.size>0){
            LogManager.log("DialogPageQueue", "${pageTag}, try to show ${reason} failed:${pauseTags.joinToString { it.tag }}")
            return
        }
        // currentVisibleState is non-nullable, so this waits only while a current dialog exists
        // and is not Gone.
        if(current?.currentVisibleState!=null&&current?.currentVisibleState!=VisibleState.Gone){
            LogManager.log("DialogPageQueue", "${pageTag}, try to show ${current?.shortString()} ${reason} failed:showing(${current?.shortString()})")
            return
        }
        val next = queue.removeFirstOrNull()
        if (next != null) {
            LogManager.log("DialogPageQueue", "${pageTag}, show ${next.shortString()} ${reason}")
            showChannel.tryEmit(next)
            current = next
            visibilityJob?.cancel()
            val job = CollectScope.launch(
                next.visibleState.distinctUntilChanged().onEach { state ->
                    if (state == VisibleState.Gone) {
                        // distinctUntilChanged stops a repeated Gone from popping twice.
                        tryShowFirst("current gone ${next.shortString()}")
                    } else {
                        LogManager.log("DialogPageQueue", "${pageTag}, change ${next.shortString()}, ${state.desc}")
                    }
                }
            )
            releaseActions.add {
                job.cancel()
            }
            visibilityJob = job
            next.showImmediately()
        } else {
            // With the queue empty, current is cleared so that the next enqueue shows at once.
            visibilityJob?.cancel()
            showChannel.resetReplayCache()
            current = null
            LogManager.log("DialogPageQueue", "${pageTag}, try to show ${reason}, empty")
        }
    }

}
