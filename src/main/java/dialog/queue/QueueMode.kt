/*
 * Sets where enqueue places a dialog relative to queued ones.
 */
package dialog.queue

enum class QueueMode(val desc: String) {
    AppendHead("appendHead"),
    AppendTail("appendTail"),
    ReplaceOld("replaceOld"),
    AbortNew("abortNew"),
    ShowNow("showNow")
}
