/*
 * Picks the share task for WechatMoments by content type: media content becomes a
 * WxMomentsImageShareOperation, and any other content becomes an UnsupportedContentTask that holds
 * the platform and the content text.
 */
package app.share

import androidx.fragment.app.FragmentActivity
import share.MediaShareContent
import share.ShareContent
import share.ShareTask
import share.ShareTaskFactory
import share.SharePlatform
import share.UnsupportedContentTask

class WxMomentsShareOperationFactory : ShareTaskFactory {

    override fun <Act : FragmentActivity> createTask(
        shareContent: ShareContent,
        activity: Act,
    ): ShareTask {
        return when (shareContent) {
            is MediaShareContent -> {
                WxMomentsImageShareOperation(shareContent)
            }
            else -> UnsupportedContentTask(SharePlatform.WechatMoments, shareContent.text)
        }
    }
}
