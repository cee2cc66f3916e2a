/*
 * Answers the web-page call requestNotificationPermissionWithThrottle by running the 24-hour
 * throttled prompt. The page gets no reply, because the result goes to a callback that discards
 * it. activity must be set first.
 */
package home.notification

import app.webview.ProviderBase
import com.soltevel.component.activity.BaseActivity
import jsbridge.CallerContext
import jsbridge.JsCallback

/** 处理 requestNotificationPermissionWithThrottle 调用 */
internal class NotificationPermissionRequest : ProviderBase() {
    lateinit var activity: BaseActivity

    override fun name(): String = "requestNotificationPermissionWithThrottle"

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        NotificationPermissionHelper.requestWithThrottle(activity, NoopPermissionCallback)
    }

    private object NoopPermissionCallback : (Boolean) -> Unit {
        override fun invoke(p1: Boolean) = Unit
    }
}
