/*
 * Shares a link to WeChat for the page. It parses link, title, description and target from JSON,
 * hands a ShareRequest.Link to WxShareLauncher and maps the outcome to a numeric status object
 * sent back as JSON. Only thrown exceptions use JsResponse.error; every launcher outcome,
 * including failures, is sent as a plain JSON status.
 */
package app.bridge2

import com.soltevel.component.activity.BaseActivity
import app.monitor.ifEmptyOr
import app.monitor.orTrue
import jsbridge.CallerContext
import jsbridge.JsCallback
import jsbridge.JsResponse
import app.json.GsonProvider
import app.webview.ProviderBase
import wechat.ShareRequest
import wechat.ShareResult
import wechat.WxShareLauncher

class WxShareLinkHandler : ProviderBase() {

    lateinit var activity: BaseActivity

    override fun handle(
        data: String,
        function: JsCallback,
        callerContext: CallerContext
    ) {
        runCatching {
            val textNotNull = GsonProvider.gson.fromJson(
                data, ShareParams2::class.java
            )
            // Missing fields are sent to the launcher as empty strings rather than rejected.
            val link = textNotNull.link ?: ""
            val title = textNotNull.title ?: ""
            val desc = textNotNull.desc ?: ""
            val toFriend = textNotNull.toFriend.orTrue()
            val request = ShareRequest.Link(
                link, title, desc, toFriend
            )
            val result = WxShareLauncher.share(request)
            // Status codes: 0 success, 1 launcher error, 2 cancelled, 3 WeChat not installed. The
            // page gets the code and a short text in the JSON.
            val errorInfo = when (result) {
                ShareResult.Cancelled -> ErrorResponse(
                    2, "cancelled"
                )

                is ShareResult.Error -> ErrorResponse(
                    1, result.error.message.ifEmptyOr { "unknown error" }
                )

                is ShareResult.Success -> ErrorResponse(0, "")
                ShareResult.Uninstalled -> ErrorResponse(3, "uninstall")
            }
            function.respond(GsonProvider.toJson(errorInfo))
        }.onFailure { function.respond(JsResponse.error(it.message ?: "")) }
    }

    override fun name(): String {
        return "wxShareLink"
    }

}
