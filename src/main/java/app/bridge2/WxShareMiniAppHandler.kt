/*
 * Shares a WeChat mini program card. It reads link, text, mini program id, path and type from
 * JSON, builds ShareRequest.MiniApp and answers with an ErrorResult status as JSON. An empty id is
 * rejected before WxShareLauncher is called. The remaining steps and status codes match the link
 * share handler.
 */
package app.bridge2

import com.soltevel.component.activity.BaseActivity
import app.monitor.ifEmptyOr
import app.monitor.orZeroInt
import jsbridge.CallerContext
import jsbridge.JsCallback
import jsbridge.JsResponse
import app.json.GsonProvider
import textutil.idLength
import app.webview.ProviderBase
import wechat.ShareRequest
import wechat.ShareResult
import wechat.WxShareLauncher

class WxShareMiniAppHandler : ProviderBase() {

    lateinit var activity: BaseActivity

    override fun handle(
        data: String,
        function: JsCallback,
        callerContext: CallerContext
    ) {
        runCatching {
            val textNotNull = GsonProvider.gson.fromJson(
                data, ShareParams::class.java
            )
            // Null strings become empty, so the id check below sees an empty string rather than
            // null.
            val link = textNotNull.link ?: ""
            val title = textNotNull.title ?: ""
            val desc = textNotNull.desc ?: ""
            val miniAppId = textNotNull.miniAppId ?: ""
            val miniAppPath = textNotNull.miniAppPath ?: ""
            val miniProgramType = textNotNull.miniProgramType.orZeroInt()
            val request = ShareRequest.MiniApp(
                link,
                title,
                desc,
                miniAppId,
                miniAppPath,
                miniProgramType
            )
            // An id whose idLength is below 1 gets code 1 with a fixed message. return@runCatching
            // ends the block normally, so onFailure does not send a second response.
            if (request.miniAppId.idLength() < 1) {
                function.respond(
                    GsonProvider.toJson(
                        ErrorResult(
                            1, "小程序ID为空"
                        )
                    )
                )
                return@runCatching
            }
            val result = WxShareLauncher.share(request)
            // Uses the same codes as the link share: 0 success, 1 error, 2 cancelled, 3 not
            // installed. Code 1 alone therefore does not tell an empty id apart from a launcher
            // error.
            val errorInfo = when (result) {
                ShareResult.Cancelled -> ErrorResult(
                    2, "cancelled"
                )
                is ShareResult.Error -> ErrorResult(
                    1, result.error.message.ifEmptyOr { "unknown error" }
                )

                is ShareResult.Success -> ErrorResult(0, "")
                ShareResult.Uninstalled -> ErrorResult(3, "uninstall")
            }
            function.respond(GsonProvider.toJson(errorInfo))
        }.onFailure { function.respond(JsResponse.error(it.message ?: "")) }
    }

    override fun name(): String {
        return "wxShareMiniApp"
    }

}
