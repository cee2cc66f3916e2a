package com.zalberia.xuance.feature.chat_room.keyboard

import android.app.Dialog
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.soltevel.component.dialog.normal.NormalDialogComponent
import app.dialog4.DialogStyle
import dialogs.showNormalDialogComponent
import chat.keyboard.KeyboardInputPresenter
import app.chatroom.DialogTypes

class KeyboardInputFragment : NormalDialogComponent() {
    companion object {
        fun show(
            params: KeyboardInputParams,
            activity: FragmentActivity,
            onConfirm: (String) -> Unit
        ) {
            // The tag is fixed, so this dialog is identified by that one name.
            activity.showNormalDialogComponent(
                tag = "keyboardInputPop",
                id = DialogTypes.keyboardInput
            ) {
                configBlock = {
                    style = DialogStyle(
                        fullScreenDialog = false,
                        needIme = true,
                        needDialogHost = true
                    )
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
        // This resizes the dialog window when the soft keyboard opens, so the input stays visible
        // above it.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return dialog
    }
}
