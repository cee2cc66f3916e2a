/*
 * Handles a JS request to save a base64-encoded image to the album. It parses the JSON payload,
 * decodes the image to a bitmap, then, in the caller's coroutine scope, writes the bitmap to a
 * file through ShareManager and starts an Album share with that file. Each stage that fails
 * answers the callback with a FailureCode result and stops. Otherwise the share outcome is mapped
 * to a result code and sent once. The activity field must be assigned before handle runs.
 */
package app.bridge2

import com.soltevel.component.activity.BaseActivity
import app.webview.ProviderBase
import jsbridge.CallerContext
import jsbridge.JsCallback
import app.json.GsonProvider
import app.monitor.decodeBase64Bitmap
import app.monitor.ifEmptyOr
import java.io.File
import kotlinx.coroutines.launch
import share.MediaShareContent
import share.MediaSource
import share.ShareDispatcher
import share.ShareManager
import share.SharePlatform
import share.ShareResult

class AlbumShareImageBridge : ProviderBase() {
    lateinit var activity: BaseActivity

    override fun handle(
        data: String,
        function: JsCallback,
        callerContext: CallerContext,
    ) {
        val params =
            runCatching {
                GsonProvider
                    .getGson()
                    .fromJson(data, ImageBase64Params::class.java)
            }.onFailure {
                function.respond(
                    ErrorResult2(
                        ErrorCode.FailureCode,
                        errorMsg = "parse error " + it.message,
                    ).toJson(),
                )
            }.getOrNull() ?: return
        // A null from decodeBase64Bitmap becomes an IllegalStateException, so the callback
        // receives "imageBase64 to image failed:no image". A null imageBase64 field is passed to
        // the decoder as it is.
        val bitmap =
            runCatching { checkNotNull(params.imageBase64.decodeBase64Bitmap()) { "no image" } }
                .onFailure {
                    function.respond(
                        ErrorResult2(ErrorCode.FailureCode, errorMsg = "imageBase64 to image failed:" + it.message).toJson(),
                    )
                }.getOrNull() ?: return
        // Saving and sharing run in callerContext.scope, so the response arrives asynchronously,
        // after handle has returned.
        callerContext.scope.launch {
            val cachedFile =
                ShareManager
                    .saveFile(bitmap, true)
                    .onFailure {
                        function.respond(
                            ErrorResult2(ErrorCode.FailureCode, errorMsg = "save image failed:" + it.message).toJson(),
                        )
                    }.getOrNull() ?: return@launch
            // The when has no else branch, so these four ShareResult cases must cover every
            // outcome. Each branch only builds an ErrorResult2, and the single result is
            // serialized and sent in let.
            when (
                val result =
                    ShareDispatcher
                        .share(
                            SharePlatform.Album,
                            AlbumImageSource(cachedFile),
                            activity,
                        ).start()
            ) {
                ShareResult.StartedResult ->
                    ErrorResult2(
                        ErrorCode.UninstalledCode,
                        errorMsg = "",
                    )

                is ShareResult.FailureResult ->
                    ErrorResult2(
                        ErrorCode.FailureCode,
                        errorMsg = result.e.message.ifEmptyOr { "unknown" },
                    )

                is ShareResult.IdleResult ->
                    ErrorResult2(
                        ErrorCode.CancelledCode,
                        errorMsg = "",
                    )

                is ShareResult.PlatformSelectedResult ->
                    ErrorResult2(
                        ErrorCode.SuccessCode,
                        errorMsg = "",
                    )
            }.let { json ->
                function.respond(json.toJson())
            }
        }
    }

    /**
     * The share content holds only the saved file's absolute path, as one local media source. Its
     * text and title stay blank.
     */
    class AlbumImageSource(
        file: File,
    ) : MediaShareContent {
        override val text: String = ""
        override val title: String = ""
        override val media: List<MediaSource> =
            listOf(
                MediaSource.LocalMediaSource(file.absolutePath),
            )
    }

    override fun name(): String =
        "saveImageToAlbum"
}
