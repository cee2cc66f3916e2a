/*
 * Shows the room list and opens a chat room when one is tapped. initPresenter puts a
 * RoomJoinAction into the injector map under the feedStartRoomAction key before the base class
 * builds its presenter, so room clicks are handled by it. When the floating window is playing a
 * different room, a confirm dialog appears first, and confirming closes that window before the new
 * room starts. Otherwise the room opens at once with ChatRoomStartParams and an empty second
 * argument.
 */
package com.zalberia.xuance.feature.chat_room.tab

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.zalberia.xuance.component.feed.page.XChannelRoomListFragment
import com.zalberia.xuance.feature.chat_room.alert.ChatRoomAlertComponent
import com.zalberia.xuance.feature.chat_room.room.ChatRoomActivity
import com.zalberia.xuance.model.room.XChannelRoom
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import com.soltevel.component.dialog.alert.AlertDialogComponentParams
import com.soltevel.mvp.dialog.PresenterDialogFragment
import dialog.alert.AlertListener
import app.channel.room.RoomClickListener
import app.dorvarel.DorvaRelWindowManager
import app.dialog4.DialogStyle
import presenter.Presenter
import app.monitor.orFalse

class HomeTabOnlineFragment : XChannelRoomListFragment() {
    override suspend fun initPresenter(
        contentView: View,
        extraInjector: MutableMap<String, Any>
    ): Presenter {
        // This must be set before super.initPresenter, which receives this same map.
        extraInjector["xuance:component:feedStartRoomAction"] = RoomJoinAction()
        return super.initPresenter(contentView, extraInjector)
    }

    class RoomJoinAction : RoomClickListener {
        override fun onRoomClick(room: XChannelRoom, activity: FragmentActivity) {
            // 小窗中正在播放其他房间时，先弹框确认
            val floatingStartParams = DorvaRelWindowManager.getStartParams()
            // This is true only when floating start params exist and belong to a room with another
            // channelName. No floating window, or the same room, gives false, so the room opens
            // directly.
            val isInFloatingWindow = floatingStartParams?.let { it.room.channelName != room.channelName }.orFalse()
            if (isInFloatingWindow) {
                val params = AlertDialogComponentParams("正在小窗中", "是否进入 ${room.nameCn ?: ""}")
                ChatRoomAlertComponent.show(activity, "joinRoomWhenFloatAlert", params) {
                    callback = {
                        it.style = DialogStyle(
                            enableBackPress = true,
                            enableClickBgClose = false,
                        )
                    }
                    listener = object : AlertListener {
                        override fun onPositive(dialog: PresenterDialogFragment) {
                            DorvaRelWindowManager
                                .close("joinRoom(${room.nameCn})", room.uid)
                            val start = ChatRoomStartParams(room, "")
                            ChatRoomActivity.start(activity, start)
                        }

                        // Cancel does nothing, so the floating window keeps its room and no
                        // activity starts.
                        override fun onNegative(dialog: PresenterDialogFragment) {

                        }
                    }
                }
            } else {
                val start = ChatRoomStartParams(room, "")
                ChatRoomActivity.start(activity, start)
            }
        }
    }
}
