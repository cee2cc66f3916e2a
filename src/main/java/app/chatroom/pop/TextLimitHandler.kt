/*
 * Text-change handler that keeps at most 100 characters before passing them to
 * ComposeStateUtil.setFeedbackText.
 */
package app.chatroom.pop

import androidx.compose.runtime.MutableState

class TextLimitHandler constructor(
    private val text: MutableState<String>,
) : (String) -> Unit {

    override fun invoke(p1: String) {
        // take(100) returns shorter strings whole; a 150-character input keeps only its first 100.
        ComposeStateUtil.setFeedbackText(text, p1.take(100))
    }
}
