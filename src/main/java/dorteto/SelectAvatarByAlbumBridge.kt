/*
 * Handles the JS call selectAvatarByAlbum behind a non-cancelable loading dialog. The user picks
 * and crops one uncompressed image, which is uploaded with check defaulting to "yes", and the
 * reply is an AlbumAvatarResult. Each exit sends one reply and then dismisses the dialog: when
 * nothing is picked, when the upload fails or returns empty, and on success.
 */
package dorteto

import app.dialog.loading.DelayMode
import app.dialog.loading.showLoadingDialog
import app.network.ErrorLogger
import app.webview.ProviderBase
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.loading.LoadingDialogComponentParams
import jsbridge.CallerContext
import jsbridge.JsCallback
import json.toJson
import json.toObj
import kotlinx.coroutines.launch

class SelectAvatarByAlbumBridge : ProviderBase() {
    override fun name(): String =
        "selectAvatarByAlbum"

    /**
     * Must be set before handle runs, because the dialog and the selector use it.
     */
    lateinit var activity: BaseActivity

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        val request = data.toObj<AlbumAvatarParams>()
        callerContext.scope.launch {
            // 显示加载对话框
            val dialog = showLoadingDialog(
                activity = activity,
                params = LoadingDialogComponentParams(showLoadingDelay = DelayMode.Short, enableCancel = false)
            )

            val selector = ImageSelector.createSelector(
                activity,
                ImageSelectorConfig(
                    maxCount = 1,
                    crop = true,
                    compress = false
                )
            )

            val file = selector.selectImages().firstOrNull()
            // When no image is picked, reply with a null URL and close the dialog here, since
            // return@launch skips the final dismiss.
            if (file == null) {
                function.respond(AlbumAvatarResult(null).toJson())
                // 隐藏加载对话框
                dialog.dismissAllowingStateLoss()
                return@launch
            }

            ImageSelector.uploadImage(
                file.file,
                request.check ?: "yes"
            ).run {
                // A failed upload is logged, and getOrDefault then turns it into an empty string,
                // which gives a null avatarUrl just like an empty successful result.
                exceptionOrNull()?.also {
                    ErrorLogger.log(it)
                }

                val result = getOrDefault("")

                if (result.isEmpty()) {
                    function.respond(AlbumAvatarResult(null).toJson())
                    // 隐藏加载对话框
                    dialog.dismissAllowingStateLoss()
                    return@launch
                }

                function.respond(AlbumAvatarResult(result).toJson())
            }

            // 隐藏加载对话框
            dialog.dismissAllowingStateLoss()
        }
    }
}
