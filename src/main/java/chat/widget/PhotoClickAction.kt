/*
 * A callable that, on each invocation, converts the current photo list into image viewer items and
 * opens the viewer at the given index.
 */
package chat.widget

import android.app.Activity
import androidx.compose.runtime.State
import com.zalberia.xuance.core.model.SimpleUserPhoto
import imageviewer.ImageItem
import imageviewer.ImageViewerLauncher

/** 点击行为：用 photoList 当前的照片打开图片查看器，定位到 index。 */
class PhotoClickAction(
    private val activity: Activity,
    private val index: Int,
    private val photoList: State<List<SimpleUserPhoto>>
) : () -> Unit {
    override fun invoke() {
        val images = arrayListOf<ImageItem>().apply {
            // Ids are list positions, so the index matches an item's id.
            photoList.value.forEachIndexed { i, p ->
                add(ImageItem(imageId = i.toLong(), imageUrl = p.url ?: ""))
            }
        }
        ImageViewerLauncher.showImages(activity, images, index)
    }
}
