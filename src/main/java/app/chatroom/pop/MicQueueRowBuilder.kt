/*
 * Adds the host row and then one row per queued mic user to a lazy list, with the chosen uid kept
 * in shared state.
 */
package app.chatroom.pop

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser

internal class MicQueueRowBuilder(
    private val users: List<RtcMicQueueUser>,
    private val owner: UserSummary,
    private val name: MutableState<String>
) {
    fun buildRow(scope: LazyListScope) {
        scope.item {
            HostMicUser(name.value == owner.uid, owner) {
                name.value = owner.uid
            }
        }
        // A null uid is treated as an empty string for both the match and the stored choice.
        scope.items(users, contentType = { null }) { user ->
            val uid = user.uid.orEmpty()
            NormalMicUser(name.value == uid, user) {
                name.value = uid
            }
        }
    }
}
