/*
 * Callback passing the summary's uid, or an empty string, to onName.
 */
package app.chatroom.pop

internal class NameTapCallback(
    private val onName: (String) -> Unit,
    private val summary: UserSummary?,
) : () -> Unit {
    override fun invoke() {
        onName(summary?.uid.orEmpty())
    }
}
