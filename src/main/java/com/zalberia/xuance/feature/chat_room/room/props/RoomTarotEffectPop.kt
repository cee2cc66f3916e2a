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
                dialogId = "tarotEffectPop",
                record = DialogTypes.TAROT_EFFECT
            ) {
                setConfigBlock {
                    // Back press and background taps are disabled, so neither can interrupt the
                    // tarot effect.
                    setStyle(
                        DialogStyle(
                            enableDefaultBg = true,
                            enableBackPress = false,
                            enableClickBgClose = false
                        )
                    )
                    setFragmentFactory {
                        RoomTarotEffectPop()
                    }
                    addBlock {
                        TarotPresenter()
                    }
                    // The tarot list is injected as given, even when empty. Both key strings must
                    // match their readers exactly.
                    setOnBind { _, extraInjector ->
                        extraInjector.put("feature:chat_room:TarotResult", tarots)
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
