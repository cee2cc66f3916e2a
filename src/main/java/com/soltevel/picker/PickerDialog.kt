/*
 * The Builder collects the title, items, confirm text and listener. build wraps an AlertDialog
 * whose single-choice clicks update a local selection, and the confirm button passes that index to
 * the listener.
 */
package com.soltevel.picker

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A one-column picker: the user marks one of [Builder.setItems] and confirms; the listener gets its index. */
class PickerDialog private constructor(private val dialog: AlertDialog) {

    fun show() = dialog.show()

    class Builder(private val context: Context) {
        private var title: String = ""
        private var items: List<String> = emptyList()
        private var confirmText: String = ""
        private var listener: (Int) -> Unit = {}

        fun setTitle(title: String) = apply { this.title = title }

        fun setItems(items: List<String>) = apply { this.items = items }

        fun setConfirmText(text: String) = apply { confirmText = text }

        fun setOnItemSelectedListener(listener: (Int) -> Unit) = apply { this.listener = listener }

        fun build(): PickerDialog {
            // Starts at 0, so the first item is marked in advance and confirming without a tap
            // reports 0; with no items, confirm still reports 0.
            var selected = 0
            return PickerDialog(
                AlertDialog.Builder(context)
                    .setTitle(title)
                    .setSingleChoiceItems(items.toTypedArray(), selected) { _, which -> selected = which }
                    .setPositiveButton(confirmText) { _, _ -> listener(selected) }
                    .create()
            )
        }
    }
}
