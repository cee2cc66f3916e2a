/*
 * Decides what happens when a room in this room list is tapped. Before the base list fragment
 * builds its presenter, a click listener is put in the injector map under the feed start-room key.
 * The listener either opens the room at once or asks first, and it closes the floating window if
 * the user confirms.
 */
package com.zalberia.xuance.feature.chat_room.tab.consultant

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.channel.room.RoomClickListener
import app.dialog4.DialogStyle
import app.monitor.orFalse
import app.dorvarel.DorvaRelWindowManager
import com.zalberia.xuance.component.feed.page.XChannelRoomListFragment
import com.zalberia.xuance.feature.chat_room.alert.ChatRoomAlertComponent
import com.zalberia.xuance.feature.chat_room.room.ChatRoomActivity
import com.zalberia.xuance.model.room.XChannelRoom
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import com.soltevel.component.dialog.alert.AlertDialogComponentParams
import com.soltevel.mvp.dialog.PresenterDialogFragment
import dialog.alert.AlertListener
import presenter.Presenter

class HomeTabConsultantFragment : XChannelRoomListFragment() {

    override suspend fun initPresenter(
        contentView: View,
        extraInjector: MutableMap<String, Any>,
    ): Presenter {

        // 点击房间
        extraInjector["xuance:component:feedStartRoomAction"] = object : RoomClickListener {
            override fun onRoomClick(room: XChannelRoom, activity: FragmentActivity) {
                // Asks only when the floating window's start params hold a room with a different
                // channelName. With no start params the check is null, which orFalse turns into
                // false, so the room opens directly; the same happens when the channel is the
                // same.
                if (DorvaRelWindowManager.getStartParams()
                        ?.run { this.room.channelName != room.channelName }.orFalse()
                ) {
                    ChatRoomAlertComponent.show(
                        activity,
                        "joinRoomWhenFloatAlert",

                        AlertDialogComponentParams(
                            title = "正在小窗中",
                            content = "是否进入 ${room.nameCn.orEmpty()}"
                        )
                    ) {
                        setCallback {
                            // Back press and background taps are disabled, so the user must answer
                            // with a button.
                            style(DialogStyle(enableDefaultBg = true,enableBackPress = false,enableClickBgClose = false))
                        }


                        setListener(object : AlertListener {
                            override fun onPositive(dialog: PresenterDialogFragment) {
                                // Closes the floating window before opening the tapped room,
                                // passing a reason built from the room name along with the room
                                // uid.
                                DorvaRelWindowManager.close(
                                    "joinRoom(${room.nameCn})",
                                    room.uid
                                )
                                ChatRoomActivity.start(activity, ChatRoomStartParams(room, ""))
                            }

                            // Declining leaves the floating window and the current screen as they
                            // are.
                            override fun onNegative(dialog: PresenterDialogFragment) {
                            }
                        })
                    }
                } else {
                    ChatRoomActivity.start(activity, ChatRoomStartParams(room, ""))
                }
            }
        }
        // The listener is added first, so the map that super receives already holds it.
        return super.initPresenter(contentView, extraInjector)
    }
}
