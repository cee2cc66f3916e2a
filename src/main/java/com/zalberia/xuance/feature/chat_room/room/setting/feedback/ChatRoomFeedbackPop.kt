/*
 * Shows the chat room feedback sheet as a slide-bottom component, built on the activity's support
 * fragment manager, with a ChatRoomFeedbackPresenter added as its block. The report type reaches
 * that sheet only through the extra injector entry written in onBind. Any reader of it must
 * therefore use the same key string.
 */
package com.zalberia.xuance.feature.chat_room.room.setting.feedback

import app.chatroom.DialogTypes
import app.dialog.option.ChatRoomFeedbackPresenter
import app.dialog.option.ReportType
import app.dialog3.showSlideBottomComponent
import app.dialog4.DialogStyle
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.slidebottom.SlideBottomComponent

class ChatRoomFeedbackPop : SlideBottomComponent() {
    companion object {
        fun show(type: ReportType, activity: BaseActivity) {
            // This is read once here and passed in explicitly, unlike ChatRoomSettingPop, whose
            // show call passes no fragment manager.
            val fragmentManager = activity.supportFragmentManager
            activity.showSlideBottomComponent(
                fragmentManager = fragmentManager,
                layoutId = DialogTypes.roomFeedbackPop,
                tag = "roomFeedbackPop",
                block = {
                    configBlock = {
                        style = DialogStyle(enableBackPress = true, enableClickBgClose = true)

                        fragmentFactory = { ChatRoomFeedbackPop() }

                        addBlock { ChatRoomFeedbackPresenter() }

                        onBind = { _, extraInjector ->
                            extraInjector.put("feature:chat_room:FeedbackType", type)

                        }
                    }
                })
        }
    }
}
