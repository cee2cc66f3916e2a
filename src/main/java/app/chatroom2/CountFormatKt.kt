/*
 * Formats counts compactly; zero or negative counts show as 0.
 */
package app.chatroom2

fun Int.formatCount(): String {
    return when {
        this <= 0 -> "0"
        this < 10000 -> toString()
        // For example, 25000 / 10000.0 = 2.5, so it shows 2.5W.
        this < 10_000_000 -> "%.1fW".format(this / 10_000.0)
        else -> "%.1f KW".format(this / 10_000_000.0)
    }
}
