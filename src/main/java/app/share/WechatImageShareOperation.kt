/*
 * Shares the first media item of a MediaShareContent as an image through ShareRunner, with
 * toSession set to true, and turns the runner's outcome into a ShareResult. A local source gives
 * its path as is, while a remote one is first downloaded through ShareManager to get a file path.
 * The listener hears onStart before any check, and onComplete only after ShareRunner.run returns.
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

class WechatImageShareOperation(private val content: MediaShareContent) : ShareTask {

    override val platform: SharePlatform
        get() = SharePlatform.Wechat

    override suspend fun start(listener: ShareListener): ShareResult {
        listener.onStart()
        // Empty media ends the task right after onStart, so onComplete is not called on this path.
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
        // Null here means the remote download gave no file, so the failure message carries the
        // source description instead of a path.
        if (imageFilePath == null) {
            return ShareResult.FailureResult(NullPointerException("file save failed:" + mediaSource.description))
        }

        val outcome = ShareRunner.run(
            ShareRequest.Image(
                title = content.title,
                imagePath = imageFilePath,
                toSession = true
            )
        )

        listener.onComplete()
        return when (outcome) {
            ShareOutcome.Success -> ShareResult.PlatformSelectedResult(platform)
            ShareOutcome.Cancelled -> ShareResult.IdleResult
            is ShareOutcome.Failed -> ShareResult.FailureResult(outcome.error)
            ShareOutcome.Unknown -> ShareResult.StartedResult
        }
    }
}
