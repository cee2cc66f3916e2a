/*
 * Single callback reporting connection state with the previous reason, code and attempt count.
 */
package app.callback

interface StatusListener {
    fun onStatusChanged(connected: Boolean, previousReason: String, previousCode: Int, reconnectAttempt: Int, detail: String)
}
