package app.coroutine

import com.google.gson.JsonObject
import com.soltevel.webview.jsbridge.GBridgeWebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import viewtags.ViewTagIds

// The scope is stored as a view tag so each web view reuses a single scope.
val GBridgeWebView.viewScope: CoroutineScope
    get() {
        val existing = getTag(ViewTagIds.VIEW_SCOPE)
        if (existing is CoroutineScope) {
            return existing
        }
        // SupervisorJob keeps one failed child from cancelling its siblings; Main.immediate skips
        // redispatch when already on the main thread.
        val scope = CloseableScope(SupervisorJob() + Dispatchers.Main.immediate)
        setTag(ViewTagIds.VIEW_SCOPE, scope)
        return scope
    }

/**
 * For "timeout" this gives {"success":false,"errorMessage":"timeout"}.
 */
fun buildErrorJson(message: String): String {
    return JsonObject().apply {
        addProperty("success", false)
        addProperty("errorMessage", message)
    }.toString()
}
