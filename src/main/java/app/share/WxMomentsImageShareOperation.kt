/*
 * Shares the first media item of a MediaShareContent as an image through ShareRunner, with
 * toSession set to false, and maps the outcome the same way as the Wechat image task. Local
 * sources give their path as is, and remote ones are downloaded through ShareManager first. Only
 * listener.onStart is called in this method.
 */
package app.share

import share.MediaShareContent
import share.MediaSource
import share.ShareListener
import share.ShareManager
import share.ShareResult
import share.ShareTask
import share.SharePlatform
import wechat.ShareOutcome
import wechat.ShareRequest
import wechat.ShareRunner

class WxMomentsImageShareOperation(private val content: MediaShareContent) : ShareTask {

    override val platform: SharePlatform
        get() = SharePlatform.WechatMoments

    override suspend fun start(listener: ShareListener): ShareResult {
        listener.onStart()
        if (content.media.isEmpty()) {
            return ShareResult.FailureResult(NullPointerException("no image"))
        }
        val mediaSource = content.media.first()
        val imageFilePath = when (mediaSource) {
            is MediaSource.LocalMediaSource -> {
                mediaSource.path
            }
            is MediaSource.RemoteMediaSource -> {
                ShareManager.downloadFile(mediaSource.url.orEmpty())?.absolutePath
            }
        }
        // Null means the download returned no file, so nothing is handed to ShareRunner.
        if (imageFilePath == null) {
            return ShareResult.FailureResult(NullPointerException("file save failed:" + mediaSource.description))
        }
        val outcome = ShareRunner.run(
            ShareRequest.Image(
                title = content.title,
                imagePath = imageFilePath,
                toSession = false
            )
        )
        // Cancelled maps to IdleResult and Unknown maps to StartedResult. Only Success reports the
        // platform as selected.
        return when (outcome) {
            ShareOutcome.Success -> ShareResult.PlatformSelectedResult(platform)
            ShareOutcome.Cancelled -> ShareResult.IdleResult
            is ShareOutcome.Failed -> ShareResult.FailureResult(outcome.error)
            ShareOutcome.Unknown -> ShareResult.StartedResult
        }
    }
}
