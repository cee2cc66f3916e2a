/*
 * Callback that reports an integer status change.
 */
package app.rtc.room

interface ResultCallback {
    fun onStatusChanged(succuss: Int)
}
