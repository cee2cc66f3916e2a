/*
 * Fills a lazy list for the media picker. A single PickMediaItem comes first, then one
 * MediaItemContent cell for each entry of the files state list. The pick button and every media
 * cell share files: picking appends pairs to it and each remove action deletes its own pair.
 */
package app.chatroom.pop

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.soltevel.component.activity.BaseActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope

class MediaRowBuilder constructor(
    private val files: SnapshotStateList<Pair<MediaType, File>>,
    private val scope: CoroutineScope,
    private val activity: BaseActivity,
) : (LazyListScope) -> Unit {

    fun defineItems(row: LazyListScope) {
        // The pick button always comes first, followed by the chosen files
        row.item(content = ComposableLambdaKt.composableLambdaInstance(1798901783, true, PickMediaItem(
            files,
            scope,
            activity,
        )))
        // items is the same SnapshotStateList as files, not a copy, so the count read here and the
        // lookups in MediaItemContent use one live list.
        val items = files
        // A null key makes Compose key items by position, and NullMediaKeyFactory makes every
        // content type null.
        row.items(items.size,
            key = null,
            contentType = IndexedMediaKeyMapper(NullMediaKeyFactory, items),
            itemContent = ComposableLambdaKt.composableLambdaInstance(-632812321, true, MediaItemContent(items, files)))
    }

    override fun invoke(row: LazyListScope) {
        defineItems(row)
    }
}
