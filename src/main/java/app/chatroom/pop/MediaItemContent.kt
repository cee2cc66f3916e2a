/*
 * Renders one entry of the media row. It looks up the pair at the index in items and, by its
 * MediaType, shows the file through ChatRoom2Components as an image or a video item. Each item
 * gets a remove action bound to that same pair. items supplies the lookup, while files is the
 * state list the remove action edits.
 */
package app.chatroom.pop

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.io.File

class MediaItemContent constructor(
    private val items: List<Pair<MediaType, File>>,
    private val files: SnapshotStateList<Pair<MediaType, File>>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        val rsConfigToast = items[index]
        // Only Image and Video produce content; any other MediaType value leaves the cell empty.
        when (rsConfigToast.first) {
            MediaType.Image -> {
                ChatRoom2Components.showImageItem(
                    rsConfigToast.second,
                    RemoveImageAction(files, rsConfigToast),
                    composer
                )
            }

            MediaType.Video -> {
                ChatRoom2Components.showVideoItem(
                    rsConfigToast.second,
                    RemoveVideoAction(files, rsConfigToast),
                    composer
                )
            }

            else -> {}
        }
    }
}
