/*
 * Callback that hands the captured summary to onProfile, skipping null summaries.
 */
package app.chatroom.pop

internal class InvokeIfProfileNotNull(
    private val summary: UserSummary?,
    private val onProfile: (UserSummary) -> Unit,
) : () -> Unit {
    override fun invoke() {
        summary?.let(onProfile)
    }
}
