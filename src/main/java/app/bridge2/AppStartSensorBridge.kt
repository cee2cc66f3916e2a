/*
 * Serves the "startSensorListening" bridge call. It parses a sampling interval and replaces any
 * running rotation listener. Each sample is sent to the page as an "onNewSensorData" event, and
 * the call replies with whether the listener started. A separate stop flow, collected in the
 * provider's scope, stops and drops the current listener each time it emits.
 */
package app.bridge2

import android.app.Activity
import app.core.AppContextHolder
import app.monitor.RotationSensorListener
import app.monitor.orZeroLong
import app.webview.ProviderBase
import jsbridge.CallerContext
import jsbridge.JsCallback
import jsbridge.JsResponse
import app.json.GsonProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AppStartSensorBridge : ProviderBase() {
    override fun name(): String =
        "startSensorListening"

    private var sensorListener: RotationSensorListener? = null
    /**
     * Must be assigned before onScopeCreated runs, because it is read there.
     */
    lateinit var stopFlow: Flow<String>
    var androidActivity: Activity? = null

    override fun onScopeCreated(scope: CoroutineScope) {
        super.onScopeCreated(scope)

        stopFlow
                .onEach { stopFrom ->
                    BridgeLogger.log("cancel sensor from $stopFrom")
                    sensorListener?.stop()
                    sensorListener = null
                }
                .catch { BridgeLogger.log("stop sensor error:${it.message}") }
                .launchIn(scope)
    }

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        // A Gson exception replies with an error; a null result, as from empty data, returns
        // without any reply.
        val sensorRequest = try {
            GsonProvider.gson.fromJson(data, SensorRequest::class.java)
        } catch (e: Throwable) {
            function.respond(JsResponse.error("req parse error:${e.message}"))
            return
        } ?: return

        // Missing or non-positive intervals fall back to 10 ms
        val interval = (sensorRequest.intervalMs.orZeroLong().takeIf { it > 0 } ?: 10L)
        BridgeLogger.log("start sensor:$interval ms")

        // Stops the previous listener so that only one keeps delivering samples once the field is
        // replaced below.
        sensorListener?.stop()

        val listener = RotationSensorListener(AppContextHolder.application, interval) { x, y, z, ts ->
            try {
                val data = GsonProvider.gson.toJson(SensorSample(accelX = x, accelY = y, accelZ = z, timestamp = ts))
                callerContext.dispatch("onNewSensorData", data) {}
            } catch (e: Throwable) {

            }
        }
        val started = listener.start()
        // Stored even when start returned false, so a later stop still reaches it.
        sensorListener = listener

        try {
            function.respond(GsonProvider.gson.toJson(SensorEnableResponse(isSensorEnable = started)))
        } catch (e: Throwable) {

        }
    }
}
