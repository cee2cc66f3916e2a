/*
 * Draws one rounded 56dp photo thumbnail in a lazy list, and on tap opens the image viewer at that
 * photo. The thumbnail is read from photos, while the viewer list is rebuilt from photoState on
 * each tap.
 */
package app.chatroom.pop

import android.content.Context
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.zalberia.xuance.core.model.SimpleUserPhoto
import design.widget.NetworkImage
import design.widget.clickNoEffect
import imageviewer.ImageItem
import imageviewer.ImageViewerLauncher

internal class PhotoGridItemRenderer(
    private val photos: List<SimpleUserPhoto>,
    private val context: Context,
    private val photoState: MutableState<List<SimpleUserPhoto>>,
) {
    /**
     * index picks the thumbnail from photos and is also the viewer's start position in the list
     * built from photoState, so both lists must keep the same order.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        NetworkImage(
            url = photos[index].url.orEmpty(),
            modifier = Modifier.size(56.dp).clip(RoundedCornerShape(8.dp)).clickNoEffect(
                onClick = {
                    val urls = getPhotoList(photoState).mapIndexed { i, photo ->
                        ImageItem(i.toLong(), photo.url.orEmpty())
                    }
                    ImageViewerLauncher.showImages(
                        context,
                        urls,
                        index,
                    )
                },
            ),
        )
    }
}
