/*
 * Opens the chat room settings popup as a normal dialog component on the given activity. The
 * popup's content is a SettingListFragment added through addBlock, and each popup instance is
 * built by the fragment factory. The caller's item-click callback and its SelfRoomRef are not
 * passed to constructors. Instead onBind stores them in the extra injector under string keys, so
 * any code that reads them must use exactly the same key strings.
 */
package com.zalberia.xuance.feature.chat_room.room.setting

import app.chatroom.DialogTypes
import app.dialog3.showNormalDialogComponent
import app.dialog4.DialogStyle
import chatroom.notice.HomeTabState
import chatroom.notice.SettingListFragment
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.normal.NormalDialogComponent
import presenter.SelfRoomRef

class ChatRoomSettingPop : NormalDialogComponent() {
    companion object {
        fun show(
            activity: BaseActivity,
            selfRoomRef: SelfRoomRef<Boolean>,
            onItemClick: (HomeTabState) -> Unit
        ) {
            // The tag is a fixed string, so every call gives this popup the same tag value.
            activity.showNormalDialogComponent(
                layoutId = DialogTypes.roomSettingPop,
                tag = "roomSettingPop",
                block = {
                    configBlock = {
                        style = DialogStyle(enableBackPress = true, enableClickBgClose = true)


                        fragmentFactory = { ChatRoomSettingPop() }

                        addBlock { SettingListFragment() }

                        onBind = { _, extraInjector ->
                            extraInjector.put(
                                "feature:chat_room:SettingPopItemClick",
                                onItemClick
                            )
                            extraInjector.put("feature:chat_room:SelfRoomRef", selfRoomRef)
                        }
                    }
                })


        }
    }
}
