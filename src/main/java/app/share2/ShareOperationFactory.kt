/*
 * Creates the album-saving task for media content. Any other content gets an
 * UnsupportedContentTask tagged Facebook, carrying the content's text.
 */
package app.share2

import androidx.fragment.app.FragmentActivity
import share.MediaShareContent
import share.ShareContent
import share.ShareTask
import share.ShareTaskFactory
import share.SharePlatform
import share.UnsupportedContentTask

class ShareOperationFactory: ShareTaskFactory {
    override fun <Act : FragmentActivity> createTask(shareContent: ShareContent, activity: Act): ShareTask {
        return if (shareContent is MediaShareContent) {
            AlbumImageShareOperation(activity, shareContent)
        } else {
            UnsupportedContentTask(SharePlatform.Facebook, shareContent.text)
        }
    }
}
