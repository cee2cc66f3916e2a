/*
 * Shows the tarot effect dialog through showNormalDialogComponent, using the tag tarotEffectPop
 * and the TAROT_EFFECT layout. It follows the same setup as the dice dialog, but also passes in
 * the tarots list. The style turns off back-press and background-tap dismissal. Both the list and
 * the wrapped onEndListener go into the extra injector under separate string keys.
 */
package com.zalberia.xuance.feature.chat_room.room.props

import androidx.fragment.app.FragmentActivity
import app.chatroom.DialogTypes
import app.chatroom.props.TarotPresenter
import app.dialog3.showNormalDialogComponent
import app.dialog4.DialogStyle
import com.zalberia.xuance.feature.chat_room.model.TaluoXipaiItem
import com.soltevel.component.dialog.normal.NormalDialogComponent
import presenter.ScopeBuilder

class RoomTarotEffectPop : NormalDialogComponent() {
    companion object {
        fun show(
            activity: FragmentActivity,
            tarots: List<TaluoXipaiItem>,
            onEndListener: () -> Unit
        ) {
            activity.showNormalDialogComponent(
                tag = "tarotEffectPop",
                layoutId = DialogTypes.TAROT_EFFECT
            ) {
                // fragmentFactory and addBlock supply a new RoomTarotEffectPop and a new
                // TarotPresenter for this dialog.
                configBlock = {
                    style = (
                        DialogStyle(enableDefaultBg = true, enableBackPress = false, enableClickBgClose = false)
                    )
                    fragmentFactory {
                        RoomTarotEffectPop()
                    }
                    addBlock {
                        TarotPresenter()
                    }
                    onBind { _, extraInjector ->
                        extraInjector.put("feature:chat_room:TarotResult", tarots)
                        // The listener is wrapped in a ScopeBuilder, as in the dice dialog, and
                        // stored under a key separate from the tarot result.
                        extraInjector.put(
                            "feature:chat_room:TarotEffectPopListenerRef",
                            ScopeBuilder(onEndListener)
                        )
                    }
                }
            }
        }
    }
}
