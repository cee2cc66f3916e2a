/*
 * Holds a confirm dialog's visibility and its two callbacks, which default to no-ops.
 */
package app.chatroom.pop

class ConfirmDialogState(
    val visible: Boolean,
    val onCancel: () -> Unit = {},
    val onConfirm: () -> Unit = {},
)
