/*
 * Handles the page's stopSensorListening call by pushing a signal into a shared flow that other
 * code collects; the caller gets no response.
 */
package app.bridge2

import jsbridge.CallerContext
import jsbridge.JsCallback
import kotlinx.coroutines.flow.MutableSharedFlow
import app.webview.ProviderBase

class StopSensorListeningHandler : ProviderBase() {

    /**
     * Must be assigned before the first call, otherwise handle throws
     * UninitializedPropertyAccessException.
     */
    lateinit var stopFlow: MutableSharedFlow<String>

    override fun handle(
        data: String,
        function: JsCallback,
        callerContext: CallerContext
    ) {
        // tryEmit does not suspend, so it can run from this non-suspending handler; collectors
        // receive the string bridge.
        stopFlow.tryEmit("bridge")
    }

    override fun name(): String {
        return "stopSensorListening"
    }

}
