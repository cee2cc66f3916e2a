/*
 * Click action that removes its bound pair from files. Pair equality is used, so only the first
 * equal entry is removed.
 */
package app.chatroom.pop

import androidx.compose.runtime.snapshots.SnapshotStateList
import java.io.File

class RemoveVideoAction constructor(
    private val files: SnapshotStateList<Pair<MediaType, File>>,
    private val binding: Pair<MediaType, File>,
) : () -> Unit {
    override fun invoke() {
        files.remove(binding)
    }

}
