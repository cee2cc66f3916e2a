package app.chatroom.rtc

import java.util.concurrent.CopyOnWriteArrayList

class PendingActions {

    val listeners = CopyOnWriteArrayList<() -> Unit>()

    /**
     * 添加一个待执行的操作
     *
     * @param block 稍后执行的操作
     */
    fun addListener(block: () -> Unit) {
        listeners.add(block)
    }

    /**
     * 依次执行所有待执行的操作，然后清空
     */
    fun runAndClear() {
        // The iterator works on a snapshot, so actions added during this loop are not run, and they
        // stay in the list for the next call.
        val iterator = listeners.iterator()
        var count = 0
        while (iterator.hasNext()) {
            val listener = iterator.next()
            listener.invoke()
            count++
        }
        listeners.subList(0, count).clear()
    }
}
