/*
 * Handles "setStatusBarStyle" by parsing a numeric style and applying a transparent status bar to
 * the held activity through statusBarOnly. Style 1 sets light on and style 2 sets it off. Any
 * other style, including a missing one read as 0, gets an error reply.
 */
package app.bridge2

import app.monitor.orZeroInt
import app.webview.ProviderBase
import com.zackratos.ultimatebarx.ultimatebarx.statusBarOnly
import com.soltevel.component.activity.BaseActivity
import jsbridge.CallerContext
import jsbridge.JsCallback
import jsbridge.JsResponse
import app.json.GsonProvider

class StatusBarStyleBridge : ProviderBase() {
    override fun name(): String =
        "setStatusBarStyle"

    /**
     * Must be assigned before handle is called.
     */
    lateinit var activity: BaseActivity

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        val statusBarStyleRequest = try {
        GsonProvider.gson.fromJson(data, StatusBarStyleRequest::class.java)
        } catch (e: Throwable) {
            function.respond(JsResponse.error("parse error $data"))
            return
        }

        // Styles 1 and 2 send no reply; for {"style":3} the reply is the error "setStatusBarStyle
        // handle error, unknown style:3".
        when (val style = statusBarStyleRequest.style.orZeroInt()) {
            1 -> {
                    activity.statusBarOnly{
                        fitWindow = false
                        transparent()
                        light = true
                    }
                }
            2 -> {
                activity.statusBarOnly{
                    fitWindow = false
                    transparent()
                    light = false
                }
            }
            else -> {
                function.respond(JsResponse.error("${name()} handle error, unknown style:$style"))
            }
        }
    }
}
