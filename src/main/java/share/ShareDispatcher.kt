/*
 * Routes share requests to the factory registered per platform, in a mutable map seeded only with
 * an Album factory.
 */
package share

import androidx.fragment.app.FragmentActivity
import app.share2.ShareOperationFactory

object ShareDispatcher {

    private val factories = mutableMapOf<SharePlatform, ShareTaskFactory>(
        SharePlatform.Album to ShareOperationFactory()
    )

    fun <Act : FragmentActivity> share(
        platform: SharePlatform,
        content: ShareContent,
        activity: Act
    ): ShareTask {
        // A missing factory or a null task both yield UnknownPlatformTask, carrying the content
        // text.
        return factories[platform]?.createTask(content, activity) ?: UnknownPlatformTask(
            platform, content.text
        )
    }

    fun registerFactory(platform: SharePlatform, factory: ShareTaskFactory) {
        factories[platform] = factory
    }

}
