/*
 * Joins a chat room while taking the floating mini window into account. When
 * DorvaRelWindowManager.getRoom returns the old room's params, an alert asks whether to enter the
 * new room. Confirming calls onSuccess, closes the mini window, records a "windows" quit for the
 * old room and starts ChatRoomActivity. Declining reports a failure instead. With no mini window,
 * it calls onSuccess and starts the activity directly. In both paths, onSuccess runs before the
 * activity is launched.
 */
package app.chatroom

import androidx.fragment.app.FragmentActivity
import app.dialog4.DialogStyle
import app.dorvarel.DorvaRelWindowManager
import account.AccountService
import callbacks.ServiceLocator
import com.zalberia.xuance.feature.chat_room.alert.ChatRoomAlertComponent
import com.zalberia.xuance.feature.chat_room.room.ChatRoomActivity
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import com.soltevel.component.dialog.alert.AlertDialogComponentParams
import com.soltevel.mvp.dialog.PresenterDialogFragment
import dialog.alert.AlertListener

/**
 * 进入流程的特殊处理：小窗模式
 */
class RoomJoinHandler : ChatRoomJoiner {
    override fun join(
        activity: FragmentActivity,
        startParams: ChatRoomStartParams,
        onSuccess: () -> Unit,
        onFailed: (String) -> Unit
    ) {
        val room = startParams.room

        //如果正在小窗，则提示是否先关闭小窗进入新的房间
        val miniTuple = DorvaRelWindowManager.getRoom()
        if (miniTuple != null) {
            val (oldParams, floatView) = miniTuple
            ChatRoomAlertComponent.show(
                activity,
                "joinRoomWhenFloatAlert",
                AlertDialogComponentParams("正在小窗中", "是否进入 ${room.nameCn ?: ""}")
            ) {
                // The dialog style allows the back press but does not close the dialog on a
                // background tap.
                setCallback {
                    style = DialogStyle(enableBackPress = true, enableClickBgClose = false)
                }
                setListener(object : AlertListener {
                    override fun onPositive(dialog: PresenterDialogFragment) {
                        onSuccess.invoke()
                        DorvaRelWindowManager.close("joinRoom(${room.nameCn})", room.uid)
                        // The quit is logged for the old room's channel, not the one being joined;
                        // with no current user, the uid is empty.
                        RoomEvents.trackQuit(
                            ServiceLocator.get<AccountService>().user?.uid ?: "",
                            oldParams.room.channelName ?: "",
                            "windows"
                        )
                        ChatRoomActivity.start(activity, ChatRoomStartParams(room, ""))
                    }

                    override fun onNegative(dialog: PresenterDialogFragment) {
                        // The callback always gets this fixed reason text.
                        onFailed.invoke("in miniWindow, cancel")
                    }
                })
            }
        } else {
            onSuccess.invoke()
            ChatRoomActivity.start(activity, ChatRoomStartParams(room, ""))
        }
    }
}
