/*
 * Shows the dice effect dialog through showNormalDialogComponent, using the tag diceEffectPop and
 * the DICE_EFFECT layout. The style turns off back-press and background-tap dismissal, so the user
 * cannot close it that way. The caller's onEndListener is wrapped in a ScopeBuilder and put into
 * the extra injector under a string key.
 */
package com.zalberia.xuance.feature.chat_room.room.props

import androidx.fragment.app.FragmentActivity
import app.chatroom.DialogTypes
import app.chatroom.props.DiceEffectPresenter
import app.dialog3.showNormalDialogComponent
import app.dialog4.DialogStyle
import com.soltevel.component.dialog.normal.NormalDialogComponent
import presenter.ScopeBuilder

class RoomDiceEffectPop : NormalDialogComponent() {
    companion object {
        fun show(activity: FragmentActivity, onEndListener: () -> Unit) {
            activity.showNormalDialogComponent(
                tag = "diceEffectPop",
                layoutId = DialogTypes.DICE_EFFECT
            ) {
                // fragmentFactory and addBlock supply a new RoomDiceEffectPop and a new
                // DiceEffectPresenter for this dialog.
                configBlock = {
                    style = (
                        DialogStyle(enableDefaultBg = true, enableBackPress = false, enableClickBgClose = false)
                    )
                    fragmentFactory {
                        RoomDiceEffectPop()
                    }
                    addBlock {
                        DiceEffectPresenter()
                    }
                    onBind { _, extraInjector ->
                        extraInjector.put(
                            "feature:chat_room:DiceEffectPopListenerRef",
                            ScopeBuilder(onEndListener)
                        )
                    }
                }
            }
        }
    }
}
