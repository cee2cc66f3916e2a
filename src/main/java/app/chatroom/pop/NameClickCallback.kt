/*
 * Callback that passes the summary's uid to onName, or an empty string.
 */
package app.chatroom.pop

internal class NameClickCallback(
    private val onName: (String) -> Unit,
    private val summary: UserSummary?,
) : () -> Unit {
    override fun invoke() {
        onName(summary?.uid.orEmpty())
    }
}
