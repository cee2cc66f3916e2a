/*
 * Parses a style from the JS payload and vibrates the device for that HapticStrength's durationMs,
 * provided the style passes a filter that excludes Unknown. Only a parse failure responds to the
 * callback, with the exception message or an empty string.
 */
package app.bridge2

import app.core.AppContextHolder
import app.webview.ProviderBase
import jsbridge.CallerContext
import jsbridge.JsCallback
import jsbridge.JsResponse
import app.json.GsonProvider
import haptics.HapticStrength
import app.monitor.toFilteredNonNull
import app.monitor.vibrate

class ImpactFeedbackHandler : ProviderBase() {
    override fun name(): String =
        "ImpactFeedback"

    override fun handle(
        data: String,
        function: JsCallback,
        callerContext: CallerContext,
    ) {
        runCatching {
            GsonProvider
                .getGson()
                .fromJson(data, StyleParams::class.java)
        }.onSuccess { params ->
            params.style
                .toFilteredNonNull {
                    it != HapticStrength.Unknown
                }.ifPresent {
                    // A failure inside vibrate is caught and dropped, so it produces no response
                    // and no exception.
                    runCatching {
                        AppContextHolder.application.vibrate(
                            it.durationMs,
                        )
                    }
                }
        }.onFailure {
            function.respond(JsResponse.error(it.message ?: ""))
        }
    }
}
