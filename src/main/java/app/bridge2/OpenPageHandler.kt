/*
 * Opens a new web view page from a JS request. It parses a url, builds WebViewStartParams from it,
 * starts the resulting intent on activity, and then responds with success. A parse failure
 * responds with an error that carries the exception message.
 */
package app.bridge2

import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.webview.WebViewStartParams
import com.soltevel.component.webview.WebViewStartParams.Companion.toIntent
import app.webview.ProviderBase
import jsbridge.CallerContext
import jsbridge.JsCallback
import jsbridge.JsResponse
import app.json.GsonProvider
import app.monitor.ifEmptyOr

class OpenPageHandler : ProviderBase() {
    override fun name(): String =
        "openNewPage"

    override fun handle(
        data: String,
        function: JsCallback,
        callerContext: CallerContext,
    ) {
        // A missing url is passed to parseUrl as an empty string, so it does not fail at this
        // point.
        runCatching {
            GsonProvider
                .getGson()
                .fromJson(data, UrlParams::class.java)
        }.onSuccess { param ->
            activity.startActivity(
                WebViewStartParams
                    .parseUrl(param.url ?: "")
                    .build()
                    .toIntent(
                        activity,
                    ),
            )
            function.respond(JsResponse.success())
        }.onFailure {
            function.respond(
                JsResponse.error(
                    it.message.ifEmptyOr { "unknown" },
                ),
            )
        }
    }

    /**
     * Must be assigned before handle is called; otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: BaseActivity
}
