/*
 * Lazy-list item that shows the pick button through ChatRoom2Components.showSelectMediaButton. The
 * button is wired to a new PickMediaClickAction that shares the files list, coroutine scope and
 * activity.
 */
package app.chatroom.pop

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.soltevel.component.activity.BaseActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope

class PickMediaItem constructor(
    private val files: SnapshotStateList<Pair<MediaType, File>>,
    private val scope: CoroutineScope,
    private val activity: BaseActivity,
) : (LazyItemScope, Composer, Int) -> Unit {

    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // this.scope selects the CoroutineScope field, because the parameter named scope is the
        // LazyItemScope and shadows it.
        ChatRoom2Components.showSelectMediaButton(
            PickMediaClickAction(
                files,
                this.scope,
                activity,
            ),
            composer
        )
    }
}
