package app.zaid

import uaid.UaidResult

/**
 * Receives the UAID answers that [UaidCallback] passes on, and keeps the latest.
 */
object uaidResultHandler {
    @Volatile
    var latest: UaidResult? = null
        private set

    fun dispatch(uaidResult: UaidResult) {
        latest = uaidResult
    }
}
