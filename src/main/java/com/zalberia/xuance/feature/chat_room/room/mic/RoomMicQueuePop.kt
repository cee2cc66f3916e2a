/*
 * Opens a bottom-sliding dialog for the mic queue and wires a new RoomMicQueuePopPresenter to the
 * RTC engine, the room start parameters, the login uid, a self-room flag and two callbacks. One
 * callback requests the mic and the other leaves it for a given queue user. All of these are put
 * into the injector during bind, so the presenter can reach them only through the matching key
 * strings.
 */
package com.zalberia.xuance.feature.chat_room.room.mic

import mic.RoomMicQueuePopPresenter
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.slidebottom.SlideBottomComponent
import app.dialog4.DialogStyle
import app.chatroom.DialogTypes
import presenter.SelfRoomRef
import app.chatroom.rtc.RtcEngine2
import app.dialog3.showSlideBottomComponent

class RoomMicQueuePop : SlideBottomComponent() {

    companion object {
        fun show(
            rtcEngine: RtcEngine2,
            startParams: ChatRoomStartParams,
            activity: BaseActivity,
            isSelfRoom: Boolean,
            currentLoginUid: String,
            reqAction: () -> Unit,
            leaveAction: (RtcMicQueueUser) -> Unit
        ) {
            activity.showSlideBottomComponent(
                fragmentManager = activity.supportFragmentManager,
                tag = "micQueuePop",
                layoutId = DialogTypes.MIC_QUEUE_POP) {
                // Each show call creates a new fragment and presenter, while the tag stays
                // micQueuePop.
                configBlock = {
                    style = DialogStyle(enableDefaultBg = true, enableBackPress = true, enableClickBgClose = true)

                    fragmentFactory = { RoomMicQueuePop() }
                    // Values handed to the pop's presenter, looked up by these keys
                    onBind = { _, extraInjector ->
                        with(extraInjector) {
                            put("feature:chat_room:RtcEngine", rtcEngine)
                            put("feature:chat_room:RoomStartParams", startParams)
                            put("feature:chat_room:MicPopReqMicAction", reqAction)
                            put("feature:chat_room:MicPopLeaveMicAction", leaveAction)

                            put("feature:chat_room:CurrentLoginUid", currentLoginUid)
                            // The Boolean is wrapped in SelfRoomRef before it is stored, so the
                            // presenter must read it as that type rather than as a plain Boolean.
                            put("feature:chat_room:SelfRoomRef", SelfRoomRef(isSelfRoom))
                        }
                    }

                    addBlock { RoomMicQueuePopPresenter() }
                }
            }
        }
    }
}
