/*
 * Handles "wxShareImage": it decodes a base64 image, saves it to a local file through ShareManager
 * and shares that file to a WeChat friend or to Moments. The reply is an ErrorResult2 sent as
 * JSON. Parsing and decoding run on the calling thread and reply at once on failure. Saving and
 * sharing run in the caller's coroutine scope, with ShareImageMedia wrapping the saved file as the
 * only media item.
 */
package app.bridge2

import app.monitor.decodeBase64Bitmap
import app.monitor.ifEmptyOr
import app.monitor.orFalse
import app.webview.ProviderBase
import com.soltevel.component.activity.BaseActivity
import jsbridge.CallerContext
import jsbridge.JsCallback
import app.json.GsonProvider
import kotlinx.coroutines.launch
import share.MediaShareContent
import share.MediaSource
import share.ShareDispatcher
import share.ShareManager
import share.SharePlatform
import share.ShareResult.FailureResult
import share.ShareResult.IdleResult
import share.ShareResult.PlatformSelectedResult
import share.ShareResult.StartedResult
import java.io.File

class WxShareImageBridge : ProviderBase() {
    override fun name(): String =
        "wxShareImage"

    /**
     * Must be assigned before handle is called; sharing starts from this activity.
     */
    lateinit var activity: BaseActivity
    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        val shareImgParams = try {
            GsonProvider.gson.fromJson(data, ShareImageRequest::class.java)
        } catch (e: Throwable) {
            function.respond(ErrorResult2(ErrorCode.FailureCode, "parse error ${e.message}").toJson())
            return
        } ?: return
        // A null parse result returns without a reply; a decode exception or a null bitmap replies
        // with FailureCode.
        val imageBitmap = try {
            shareImgParams.imageBase64.decodeBase64Bitmap()
        } catch (e: Throwable) {
            function.respond(ErrorResult2(ErrorCode.FailureCode, "imageBase64 to image failed:${e.message}").toJson())
            return
        } ?: run {
            function.respond(ErrorResult2(ErrorCode.FailureCode, "imageBase64 to image failed").toJson())
            return
        }

        callerContext.scope.launch {
            val shareImageDispatcher = ShareManager
            // A failed save replies with FailureCode and ends the coroutine before any share
            // starts.
            val localImage = shareImageDispatcher.saveFile(imageBitmap, false).getOrElse { e ->
                function.respond(ErrorResult2(ErrorCode.FailureCode, "save image failed:${e.message}").toJson())
                return@launch
            }
            val myContent = ShareImageMedia(localImage)

            // A toFriend of true goes to Wechat; false or absent goes to WechatMoments.
            val result2 = ShareDispatcher
                    .share(if (shareImgParams.toFriend.orFalse()) SharePlatform.Wechat else SharePlatform.WechatMoments, myContent, activity)
                    .start()

            // IdleResult maps to CancelledCode, StartedResult to UninstalledCode,
            // PlatformSelectedResult to SuccessCode and FailureResult to FailureCode with the
            // exception message.
            val errorResult2: String = when (result2) {
                IdleResult -> ErrorResult2(ErrorCode.CancelledCode, "").toJson()
                StartedResult -> ErrorResult2(ErrorCode.UninstalledCode, "").toJson()
                is PlatformSelectedResult -> ErrorResult2(ErrorCode.SuccessCode, "").toJson()
                is FailureResult -> ErrorResult2(ErrorCode.FailureCode, result2.e.message.ifEmptyOr { "unknown" }).toJson()
            }

            function.respond(errorResult2)
        }
    }

    private class ShareImageMedia(localImage: File) : MediaShareContent {
        /**
         * Built once from the file's absolute path; text and title stay empty.
         */
        private val mediaList = listOf(MediaSource.LocalMediaSource(localImage.absolutePath))

        override val text: String
            get() = ""
        override val media: List<MediaSource>
            get() = mediaList
        override val title: String
            get() = ""
    }
}
