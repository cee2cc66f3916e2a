/*
 * Builds a dialog from a DialogBuilder block run on the activity, wires its dismiss hooks and
 * shows it through DialogUtils.
 */
package app.dialog2

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import app.dialog.DialogUtils

fun Activity.show(block: DialogBuilder.() -> Unit): Dialog {
    val builder = DialogBuilder(this)
    block(builder)
    val dialog: Dialog = builder.createDialog()
    // Assigned after createDialog because the callback needs the dialog it closes.
    builder.cleanupCallback = {
        with(DialogUtils) { dialog.dismissSafely() }
    }
    dialog.setOnDismissListener { onDismiss(builder, it) }
    with(DialogUtils) { dialog.showSafely() }
    return dialog
}

private fun onDismiss(
    builder: DialogBuilder,
    di: DialogInterface
) {
    builder.dismissCallback()
}
