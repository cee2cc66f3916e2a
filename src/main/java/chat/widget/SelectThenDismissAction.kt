/*
 * Calls onSelect with the stored question first, then onDismiss, as one action.
 */
package chat.widget

import app.model.Question

class SelectThenDismissAction(
    private val onSelect: (Question) -> Unit,
    private val question: Question,
    private val onDismiss: () -> Unit
) : () -> Unit {

    override fun invoke() = onSelect(question).also { onDismiss() }
}
