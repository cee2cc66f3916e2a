/*
 * Answers the openChatRoom JS bridge call by parsing a room from JSON and opening ChatRoomActivity
 * for it. If no room floats in the small window, the room opens at once. If a different room
 * floats, a confirm dialog asks before the floating one is closed. If the same room floats, its
 * window is closed and its RTC engine is bound for reuse by the new activity. In the
 * different-room case the callback gets success once the dialog is shown, before the user chooses.
 */
package app.chatroom.entry

import app.chatroom.RoomEvents
import app.dialog4.DialogStyle
import jsbridge.CallerContext
import jsbridge.JsCallback
import jsbridge.JsResponse
import app.json.GsonProvider
import app.dorvarel.DorvaRelWindowManager
import app.dorvarel.RtcEngineHolder
import app.webview.ProviderBase
import callbacks.ServiceLocator
import account.AccountService
import com.zalberia.xuance.feature.chat_room.alert.ChatRoomAlertComponent
import com.zalberia.xuance.feature.chat_room.room.ChatRoomActivity
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.alert.AlertDialogComponentParams
import com.soltevel.mvp.dialog.PresenterDialogFragment
import dialog.alert.AlertListener

class OpenChatRoomJsHandler() : ProviderBase() {

  /**
   * Must be set before handle runs; it launches the activity and hosts the alert.
   */
  lateinit var activity: BaseActivity

  override fun name(): String = "openChatRoom"

  override fun handle(data: String, callback: JsCallback, callerContext: CallerContext) {
    try {

      // Gson yields null for empty input, and malformed JSON throws into the catch below.
      val payload = GsonProvider.gson.fromJson(data, ChatRoomPayload::class.java)
      val room = payload?.room

      // Rejects a payload without a room and echoes the raw data in the error.
      if (room == null) return callback.respond(JsResponse.error("room is null, $data"))

      val dorvaRelWindowManager = DorvaRelWindowManager

      // Null when nothing floats; otherwise it gives the floating room's start params and its
      // window.
      val floatedRoom = dorvaRelWindowManager.getRoom()

      if (floatedRoom == null) {

        ChatRoomActivity.start(activity, ChatRoomStartParams(room, ""))

        callback.respond(JsResponse.success())
        return
      }

      val (params, window) = floatedRoom

      // A different room is shown in the floating window: ask before switching
      if (params.room.uid != room.uid) {

        // The style turns off back press and background taps for this dialog.
        ChatRoomAlertComponent.show(
          activity, "joinRoomWhenFloatAlert", AlertDialogComponentParams(
            "正在小窗中",
            "是否进入 ${room.nameCn ?: ""}",
          )
        ) {
          setCallback {
            style = (DialogStyle(enableBackPress = false, enableClickBgClose = false))
          }
          setListener(object : AlertListener {
            // On confirm, the floating room's quit is tracked for the current user, the window is
            // closed with the new room's uid, and the new room opens. A negative answer leaves the
            // floating room as it is.
            override fun onPositive(dialog: PresenterDialogFragment) {

              val user = ServiceLocator.get(AccountService::class.java).user

              RoomEvents.trackQuit(user?.uid ?: "", params.room.channelName ?: "", "windows")

              dorvaRelWindowManager.close("joinRoom(${room.nameCn})", room.uid)

              ChatRoomActivity.start(activity, ChatRoomStartParams(room, ""))
            }

            override fun onNegative(dialog: PresenterDialogFragment) {

            }
          })
        }

      } else {

        // Here the window is closed before the quit is tracked, the reverse of the confirm path.
        dorvaRelWindowManager.close("joinRoom(${room.nameCn})", room.uid)

        val user = ServiceLocator.get(AccountService::class.java).user

        RoomEvents.trackQuit(user?.uid ?: "", params.room.channelName ?: "", "windows")

        // Reuse the floating window's engine for the reopened room
        val engineUid = RtcEngineHolder.bindEngine(window.rtcEngine)

        ChatRoomActivity.start(
          activity, ChatRoomStartParams(
            room, engineUid,
          )
        )

      }

      // Both floating branches reach this response.
      callback.respond(JsResponse.success())

    } catch (t: Throwable) {

      // Any throwable, including a parse error, is returned as an error with its message.
      callback.respond(JsResponse.error(t.message ?: ""))

    }
  }
}
