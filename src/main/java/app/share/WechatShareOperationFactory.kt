/*
 * Picks the share task for the Wechat platform by content type: media content gets a
 * WechatImageShareOperation, and any other content gets an UnsupportedContentTask that carries the
 * content text.
 */
package app.share

import androidx.fragment.app.FragmentActivity
import share.MediaShareContent
import share.ShareContent
import share.ShareTask
import share.ShareTaskFactory
import share.SharePlatform
import share.UnsupportedContentTask

class WechatShareOperationFactory : ShareTaskFactory {

    override fun <Act : FragmentActivity> createTask(
        shareContent: ShareContent,
        activity: Act,
    ): ShareTask {
        return when (shareContent) {
            is MediaShareContent -> {
                WechatImageShareOperation(shareContent)
            }
            else -> UnsupportedContentTask(SharePlatform.Wechat, shareContent.text)
        }
    }
}
