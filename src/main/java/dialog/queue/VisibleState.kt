/*
 * Lifecycle of a dialog; the queue advances only on Gone.
 */
package dialog.queue

enum class VisibleState(val desc: String) {
    None("none"),
    PendingVisible("pending visible"),
    Visible("visible"),
    Gone("gone"),
}
