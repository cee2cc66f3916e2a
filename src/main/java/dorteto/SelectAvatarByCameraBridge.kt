/*
 * Handles the JS call selectAvatarByCamera. The custom selector takes and crops one uncompressed
 * image, which is uploaded with check defaulting to "yes", and the reply is a CameraAvatarResult.
 * No loading dialog is shown, so each exit only sends its one reply.
 */
package dorteto

import app.network.ErrorLogger
import app.webview.ProviderBase
import com.soltevel.component.activity.BaseActivity
import jsbridge.CallerContext
import jsbridge.JsCallback
import json.toJson
import json.toObj
import kotlinx.coroutines.launch

class SelectAvatarByCameraBridge : ProviderBase() {
    override fun name(): String =
        "selectAvatarByCamera"

    /**
     * Must be assigned before handle runs, because the selector is built from it.
     */
    lateinit var activity: BaseActivity

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        val request = data.toObj<CameraAvatarParams>()
        callerContext.scope.launch {
            val selector = ImageSelector.createCustomSelector(
                activity,
                ImageSelectorConfig(
                    maxCount = 1,
                    crop = true,
                    compress = false
                )
            )

            val file = selector.selectImages().firstOrNull()
            if (file == null) {
                function.respond(CameraAvatarResult(null).toJson())
                return@launch
            }

            ImageSelector.uploadImage(
                file.file,
                request.check ?: "yes"
            ).run {
                exceptionOrNull()?.also {
                    ErrorLogger.log(it)
                }

                // getOrDefault turns a failure into "", so upload errors and empty URLs both reply
                // with a null avatarUrl.
                val result = getOrDefault("")

                if (result.isEmpty()) {
                    function.respond(CameraAvatarResult(null).toJson())
                    return@launch
                }

                function.respond(CameraAvatarResult(result).toJson())
            }
        }
    }
}
