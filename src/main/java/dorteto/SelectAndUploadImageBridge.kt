/*
 * Handles the JS call selectAndUploadImage by parsing the request, letting the user pick images,
 * uploading each one and replying with an ImageUploadResult as JSON. Parsing runs synchronously.
 * The rest runs in a coroutine on the caller's scope behind a non-cancelable loading dialog, which
 * is dismissed after the reply is sent. Successful uploads go into urls and failures into
 * errorInfo, so one reply can carry both.
 */
package dorteto

import app.dialog.loading.DelayMode
import app.dialog.loading.showLoadingDialog
import app.monitor.ifEmptyOr
import app.monitor.orTrue
import app.monitor.orZeroInt
import app.result.ApiException2
import app.webview.ProviderBase
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.loading.LoadingDialogComponentParams
import jsbridge.CallerContext
import jsbridge.JsCallback
import json.toJson
import json.toObj
import kotlinx.coroutines.launch
import logging.LogManager

class SelectAndUploadImageBridge : ProviderBase() {
    override fun name(): String =
        "selectAndUploadImage"

    /**
     * Must be assigned before handle runs, because the dialog and both selectors are built on it.
     */
    lateinit var activity: BaseActivity

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        val request1: ImageUploadRequest? =
            runCatching { data.toObj<ImageUploadRequest>() }.getOrNull()

        // Unparsable input gets an immediate reply with null urls, and no coroutine or dialog is
        // started.
        if (request1 == null) {
            function.respond(ImageUploadResult(null, errorInfo = "json parse error").toJson())
            return
        }

        callerContext.scope.launch {
            // 显示加载对话框
            val dialog = showLoadingDialog(
                activity = activity,
                params = LoadingDialogComponentParams(showLoadingDelay = DelayMode.Short, enableCancel = false)
            )

            // Only the exact string "camera" picks the single-image custom selector; null, "album"
            // or any other value uses the multi-image selector.
            val selector = if (request1.sourceType == "camera") {
                ImageSelector.createCustomSelector(
                    activity,
                    ImageSelectorConfig(
                        maxCount = 1,
                        crop = false,
                        compress = request1.compress.orTrue()
                    )
                )
            } else {
                // coerceIn raises any count below 1 to 1, so imageCount 0 or -3 asks for one image
                // while 5 stays 5.
                ImageSelector.createSelector(
                    activity,
                    ImageSelectorConfig(
                        maxCount = request1.imageCount.orZeroInt().coerceIn(1, Int.MAX_VALUE),
                        crop = false,
                        compress = request1.compress.orTrue()
                    )
                )
            }
            val files = selector.selectImages()
            val results = files.map {
                ImageSelector.uploadImage(
                    it.file,
                    request1.check ?: "yes"
                )
            }

            LogManager.log("selectAndUploadImage", results.joinToString {
                it.getOrNull() ?: it.exceptionOrNull()?.message.ifEmptyOr { "no info" }
            })

            val urls = results.mapNotNull { it.getOrNull() }

            // ApiException2 contributes its errorMessage and other exceptions their message, and
            // null messages are dropped. joinToString uses ", " between them, so two failures give
            // "a, b" and none give an empty string.
            val errorInfo =
                results.mapNotNull { it.exceptionOrNull()?.let { if (it is ApiException2) it.errorMessage.ifEmptyOr { "unknown api" } else it.message } }
                    .joinToString { it }

            function.respond(ImageUploadResult(urls, errorInfo).toJson())

            // 隐藏加载对话框
            dialog.dismissAllowingStateLoss()
        }
    }
}
