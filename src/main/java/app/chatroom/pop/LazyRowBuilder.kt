/*
 * Builds a horizontal lazy list for media attachments: a leading picker button, then one preview
 * per selected image or video. The shared selected list drives the previews and is changed both by
 * delete buttons and by the picker action, so any change recomposes the row.
 */
package app.chatroom.pop

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.fragment.app.FragmentActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope

class LazyRowBuilder(
    private val selected: SnapshotStateList<Pair<MediaType, File>>,
    private val scope: CoroutineScope,
    private val activity: FragmentActivity,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // The picker button is emitted before the previews, so it stays at the row's start.
        lazyRow.item(
            key = null,
            content = {
                showSelectMediaButton(PickMediaClickAction(selected, scope, activity))
            }
        )

        lazyRow.items(
            count = selected.size,
            key = null,
            contentType = { null },
            itemContent = {
                val item = selected[it]
                when (item.first) {
                    MediaType.Image -> {
                        // Removal uses pair equality, so only the first equal entry is dropped.
                        showImageItem(
                            file = item.second,
                            onDelete = { selected.remove(item) }
                        )

                    }

                    MediaType.Video ->
                        showVideoItem(
                            file = item.second,
                            onDelete = { selected.remove(item) }
                        )

                    else -> {}
                }
            }
        )
    }

}
