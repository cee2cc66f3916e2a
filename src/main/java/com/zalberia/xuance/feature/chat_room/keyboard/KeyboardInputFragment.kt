/*
 * Shows a text-input dialog: show builds it through showPresenterDialog with the keyboardInput
 * layout, a KeyboardInputFragment host and a KeyboardInputPresenter. It passes the start params
 * and the confirm callback through the extra map under fixed keys. onCreateDialog sets the window
 * to resize for the soft keyboard.
 */
package com.zalberia.xuance.feature.chat_room.keyboard

import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.soltevel.component.dialog.normal.NormalDialogComponent
import app.dialog4.DialogStyle
import app.dialog3.showPresenterDialog
import chat.keyboard.KeyboardInputPresenter
import app.chatroom.DialogTypes

class KeyboardInputFragment : NormalDialogComponent() {
    companion object {
        fun show(
            params: KeyboardInputParams,
            activity: FragmentActivity,
            onConfirm: (String) -> Unit
        ) {
            // The dialog is shown under the tag "keyboardInputPop".
            activity.showPresenterDialog(
                tag = "keyboardInputPop",
                layoutRes = DialogTypes.keyboardInput
            ) {
                configBlock = {
                    // DialogStyle has no full-screen/IME/host options; the IME resize is set in
                    // onCreateDialog below.
                    style = DialogStyle()
                    fragmentFactory = { KeyboardInputFragment() }
                    addBlock { KeyboardInputPresenter() }
                    onBind = { _, extra ->
                        extra["feature:keyboard:StartParams"] = params
                        extra["feature:keyboard:ConfirmAction"] = onConfirm
                    }
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // SOFT_INPUT_ADJUST_RESIZE resizes the window while the keyboard is open.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return dialog
    }
}
