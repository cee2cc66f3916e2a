/*
 * Answers the web page's requestRecordPermission bridge call with JSON carrying errorCode 0 when
 * microphone recording is allowed and 1 when it is not. If the Record group is already granted, it
 * replies at once. Otherwise, in the caller context's scope, it shows an in-app alert and suspends
 * until that alert resolves. Only after a yes does it run the system permission request.
 */
package app.chatroom

import app.core.ResourceHelper
import app.dialog4.DialogListenerAdapter
import app.dialog4.DialogStyle
import jsbridge.CallerContext
import jsbridge.JsCallback
import app.monitor.resumeIfActive
import app.toast.showToast
import app.webview.ProviderBase
import com.google.gson.JsonObject
import com.zalberia.xuance.feature.chat_room.alert.ChatRoomAlertComponent
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.alert.AlertDialogComponentParams
import com.soltevel.mvp.dialog.PresenterDialogFragment
import dialog.alert.AlertListener
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import permissions.PermissionGroup
import permissions.PermissionRequester

class RecordPermissionBridge : ProviderBase() {

    /**
     * Must be assigned before handle runs: both paths read it, and a lateinit read before
     * assignment throws.
     */
    lateinit var activity: BaseActivity

    override fun name(): String {
        return "requestRecordPermission"
    }

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        if (PermissionRequester.isActivityGroupGranted(activity, PermissionGroup.Record)) {
            fun replyGranted() {
                val json = JsonObject()
                json.addProperty("errorCode", 0)
                function.respond(json.toString())
            }
            replyGranted()
            return
        }

        // If this scope is cancelled while waiting on the dialog or the system request, the
        // coroutine ends and no response is sent to the page.
        callerContext.scope.launch {
            // Ask the user in an in-app dialog before requesting the system permission
            val granted = suspendCancellableCoroutine<Boolean> { cont ->
                val params = AlertDialogComponentParams(
                    content = ResourceHelper.getString(ChatRoomStrings.recordPermissionTip),
                    positiveTxt = "允许",
                    negativeTxt = "不允许",
                )
                ChatRoomAlertComponent.show(activity, "reqRecordPermission", params) {
                    setCallback {
                        style = (
                            DialogStyle(enableBackPress = true)
                        )
                        // Closing it with back answers no, so the wait ends.
                        listener(object : DialogListenerAdapter() {
                            override fun onDismiss() = cont.resumeIfActive(false)
                        })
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
            // A refusal in the in-app dialog, by button or by dismissal, answers errorCode 1
            // without ever asking the system. Only the negative button shows a toast.
            if (!granted) {
                val json = JsonObject()
                json.addProperty("errorCode", 1)
                function.respond(json.toString())
                return@launch
            }

            // Reached only after the user agreed in the in-app dialog.
            val result = PermissionRequester.requestPermissionGroup(activity, PermissionGroup.Record)
            // A system denial shows the same toast as the negative button and answers errorCode 1.
            if (!result.granted) {
                showToast("缺少麦克风权限")
                run {
                    val json = JsonObject()
                    json.addProperty("errorCode", 1)
                    function.respond(json.toString())
                }
                return@launch
            }

            // Same success payload as the already-granted path at the top of handle.
            val json = JsonObject()
            json.addProperty("errorCode", 0)
            function.respond(json.toString())

        }
    }
}
