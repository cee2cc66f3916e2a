/*
 * Serves a web page's request to create a chat room. The request is refused if a room window is
 * already open, and the JSON parameters are parsed and checked for empty fields. Then, in the
 * caller's coroutine scope, the code gets microphone permission: first an explanatory alert, then
 * the system request. It closes the current room window and hands off to createRoomAndJoin, which
 * checks the room name, saves the channel, opens ChatRoomActivity and finishes the host activity.
 * Outcomes are reported to the JS callback, and most also post a "room_creat" statistics event.
 */
package chatroom.bridge

import account.AccountService
import app.binding.StatisticsExt
import app.chatroom.ChatRoomApi
import app.chatroom.ChatRoomStrings
import app.chatroom.RoomLog
import app.core.ResourceHelper
import app.dialog.loading.DelayMode
import app.dialog.loading.showLoadingDialog
import app.dialog4.DialogStyle
import app.json.GsonProvider
import jsbridge.CallerContext
import jsbridge.JsCallback
import jsbridge.JsResponse
import app.monitor.TextUtils2
import app.monitor.resumeIfActive
import app.network.logFailure
import app.network.unwrap
import app.result.ApiResult
import app.dorvarel.DorvaRelWindowManager
import app.toast.showToast
import app.webview.ProviderBase
import callbacks.ServiceLocator
import com.zalberia.xuance.feature.chat_room.alert.ChatRoomAlertComponent
import com.zalberia.xuance.feature.chat_room.create.CreateRoomRes
import com.zalberia.xuance.feature.chat_room.model.TxtCheckResult
import com.zalberia.xuance.feature.chat_room.room.ChatRoomActivity
import com.zalberia.xuance.model.room.XChannelRoom
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.alert.AlertDialogComponentParams
import com.soltevel.component.dialog.loading.LoadingDialogComponentParams
import com.soltevel.mvp.dialog.PresenterDialogFragment
import dialog.alert.AlertListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import permissions.PermissionGroup
import permissions.PermissionRequester

/**
 * Function: 创建房间
 */
class CreateRoomBridge : ProviderBase() {

    override fun name(): String = "createChatRoom"

    /**
     * Host activity used for permission checks, dialogs, starting the room and finishing; being
     * lateinit, it must be assigned before handle runs, or the first read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: BaseActivity

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        // Exceptions thrown synchronously in this block, for example by fromJson, are caught by
        // runCatching and its result is not used; code inside the launched coroutine is outside
        // this catch.
        runCatching {
            // Only one room at a time: while the window manager still reports a room, the request
            // is answered with an error before the data is even parsed.
            if (DorvaRelWindowManager.getRoom() != null) {
                showToast("你正在其他房间哦")
                function.respond(JsResponse.error("already in room"))
                return
            }
            // Read here only for the failure tracking in the permission flow; the user is read
            // again after permission and again in createRoomAndJoin.
            val user = ServiceLocator.get(AccountService::class.java).user

            val param = GsonProvider.gson.fromJson(data, CreateRoomParams::class.java)
            // The checks run in order name, type, mic permission, and the first one that fails
            // supplies the toast text, so with an empty roomName and a null roomType only the name
            // message is shown.
            val msg = runCatching {
                if (!TextUtils2.isNotEmpty(param.roomName))
                    throw IllegalArgumentException("房间名称不能为空")
                if (!TextUtils2.isNotEmpty(param.roomType))
                    throw IllegalArgumentException("房间类型不能为空")
                if (!TextUtils2.isNotEmpty(param.micPermission))
                    throw IllegalArgumentException("上麦权限不能为空")
            }.exceptionOrNull()
            if (msg != null) {
                showToast(msg.message.orEmpty())
                function.respond(JsResponse.error("param is null"))
                return
            }

            // handle returns at once; the callback is answered later from this coroutine or the
            // one createRoomAndJoin starts.
            callerContext.scope.launch {

                val hasRecord = PermissionRequester.isActivityGroupGranted(activity, PermissionGroup.Record)
                if (!hasRecord) {
                    // Suspends until a button on the explanatory alert resumes it with true
                    // (allow) or false (deny).
                    val agree = suspendCancellableCoroutine<Boolean> { cont ->
                        ChatRoomAlertComponent.show(activity, "reqRecordPermission", AlertDialogComponentParams(
                            content = ResourceHelper.getString(ChatRoomStrings.RECORD_PERMISSION_DESC),
                            positiveTxt = "允许",
                            negativeTxt = "不允许"
                        )) {
                            setCallback {
                                // Back press cannot close the alert, but a tap on the background
                                // can.
                                style(DialogStyle(enableClickBgClose = true, enableBackPress = false))
                            }

                            setListener(object : AlertListener {
                                override fun onPositive(dialog: PresenterDialogFragment) {
                                    cont.resumeIfActive(true)
                                }

                                override fun onNegative(dialog: PresenterDialogFragment) {
                                    showToast("缺少麦克风权限")
                                    cont.resumeIfActive(false)
                                }
                            })
                        }
                    }
                    // Declining the explanation skips the system permission request entirely.
                    if (!agree) {
                        trackCreateFailure(user?.uid ?: "", param.roomType ?: "", param.micPermission ?: "", "user cancel")
                        function.respond(JsResponse.error("user cancel"))
                        return@launch
                    }

                    // The system request is made only after the user agreed in the alert above.
                    val permission = PermissionRequester.requestPermissionGroup(activity, PermissionGroup.Record)
                    if (!permission.granted) {
                        showToast("缺少麦克风权限")
                        trackCreateFailure(user?.uid ?: "", param.roomType ?: "", param.micPermission ?: "", "no permission")
                        function.respond(JsResponse.error("no permission"))
                        return@launch
                    }
                }

                val user = ServiceLocator.get(AccountService::class.java).user

                // Closes any current room window, tagged "createRoom" with the uid, before a new
                // room is created.
                DorvaRelWindowManager.close("createRoom", user?.uid)
                // 创建房间
                createRoomAndJoin(callerContext.scope, param, function)
            }
        }

    }

    /**
     * Starts a separate coroutine in the same scope; the returned Job is not kept by handle.
     */
    private fun createRoomAndJoin(scope: CoroutineScope, param: CreateRoomParams, function: JsCallback) = scope.launch {
        val user = ServiceLocator.get(AccountService::class.java).user
        if (user == null) {
            function.respond(JsResponse.error("login invalid"))
            showToast("登录状态异常")
            trackCreateFailure("", param.roomType ?: "", param.micPermission ?: "", "not login")
            return@launch
        }


        // Non-cancelable loading dialog whose display waits for DelayMode.Middle; every later exit
        // below dismisses it, while the not-logged-in exit above returns before it exists.
        val loadingDlg = showLoadingDialog(
            params = LoadingDialogComponentParams(showLoadingDelay = DelayMode.Middle, enableCancel = false),
            activity = activity
        )

        val userTag = RoomLog.userTag()


        // The room name is checked through checkText before anything is saved; a Failure is
        // answered, logged and tracked as "shumei fail".
        val textCheckRes = ServiceLocator.get(ChatRoomApi::class.java)
                .checkText(param.roomName.orEmpty())
                .execute()

        if (textCheckRes is ApiResult.Failure) {
            function.respond(JsResponse.error(TextUtils2.orDefault(textCheckRes.errorMessage) { "checkTxtLegalByShuMei unknown error" }))
            textCheckRes.logFailure()
            trackCreateFailure(user?.uid ?: "", param.roomType ?: "", param.micPermission ?: "", "shumei fail")
        }
        // Only a null unwrap result stops the flow here; the dialog is dismissed and no further
        // response is sent, since the Failure branch above has already answered.
        textCheckRes.unwrap<TxtCheckResult>() ?: run {
            loadingDlg.dismissAllowingStateLoss()
            return@launch
        }

        // Saves the channel with the name, the RoomLog user tag, the room type and the mic
        // permission; failures are tracked with "api fail:" followed by the error message.
        val roomRes = ServiceLocator.get(ChatRoomApi::class.java)
                .saveChannelName(param.roomName.orEmpty(), userTag, param.roomType.orEmpty(), param.micPermission.orEmpty())
                .execute()
        if (roomRes is ApiResult.Failure) {
            function.respond(JsResponse.error(TextUtils2.orDefault(roomRes.errorMessage) { "createRoom unknown error" }))
            roomRes.logFailure()
            trackCreateFailure(user?.uid ?: "", param.roomType ?: "", param.micPermission ?: "", "api fail:" + roomRes.errorMessage)
        }
        val res = roomRes.unwrap<CreateRoomRes>() ?: run {
            loadingDlg.dismissAllowingStateLoss()
            return@launch
        }


        // Success is recorded once both requests have produced results, before the room is opened.
        trackCreateSuccess(user?.uid ?: "", param.roomType ?: "", param.micPermission ?: "")

        // Local room model for entering at once: the owner's avatar, nickname, uid and chat bubble
        // come from the current user, and the channel id, easemob room id and background come from
        // the server response.
        val room = XChannelRoom(
            user?.avatar.orEmpty(),
            userTag,
            res.channelId,
            "",
            null,
            res.easemobRoomId,
            0,
            "",
            param.roomName.orEmpty(),
            user?.nickname.orEmpty(),
            0,
            user?.uid,
            1,
            param.micPermission,
            param.roomType,
            res.backgroundUrl,
            headGoodLuckDynamic = null,
            headChatBubble = user?.headChatBubble
        )
        // The order is: open the room, answer success, dismiss the loading dialog, and finally
        // finish the host activity.
        ChatRoomActivity.start(activity, ChatRoomStartParams(room, ""))
        function.respond(JsResponse.success())
        loadingDlg.dismissAllowingStateLoss()

        activity.finish()
    }

    /**
     * Posts "room_creat" with state "fail"; info carries the reason, such as "user cancel", "no
     * permission", "not login", "shumei fail" or "api fail:" plus the message.
     */
    private fun trackCreateFailure(uid: String, room_type: String, mic: String, info: String) {
        StatisticsExt.onEvent("room_creat", params = mapOf(
            "room_uid" to uid,
            "state" to "fail",
            "room_type" to room_type,
            "mic" to mic,
            "info" to info
        ))
    }

    /**
     * Same event name as the failure tracker, with state "success" and no info field.
     */
    private fun trackCreateSuccess(uid: String, room_type: String, mic: String) {
        StatisticsExt.onEvent("room_creat", params = mapOf(
            "room_uid" to uid,
            "state" to "success",
            "room_type" to room_type,
            "mic" to mic,
        ))
    }

}
