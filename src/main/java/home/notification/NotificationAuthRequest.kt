/*
 * Answers the web-page call requestNotificationAuthorization by opening the notification
 * permission sheet and replying with JSON whose errorCode is 0 when granted and 1 otherwise;
 * activity must be assigned before handle runs.
 */
package home.notification

import app.webview.ProviderBase
import com.soltevel.component.activity.BaseActivity
import jsbridge.CallerContext
import jsbridge.JsCallback
import app.json.GsonProvider

/** 处理 requestNotificationAuthorization 调用 */
internal class NotificationAuthRequest : ProviderBase() {
    lateinit var activity: BaseActivity

    override fun name(): String = "requestNotificationAuthorization"

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        NotificationPermissionHelper.showPermissionPopup(activity) { granted ->
            val result = NotificationResult(errorCode = if (granted) 0 else 1)
            function.respond(GsonProvider.toJson(result))
        }
    }
}
