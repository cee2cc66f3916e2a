package chat.widget

import app.model.Question

internal class SelectAllAction(
    private val onSelect: (Question) -> Unit,
    private val messages: List<Question>,
    private val onDone: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Picks one of the questions at random
        onSelect(messages.random())
        // The list must be non-empty, because random() throws first and onDone never runs.
        onDone()
    }
}
