/*
 * Sends a follow request for the summary's uid only while pending is true. On success it marks the
 * relation as Friend and shows a toast. On failure it logs the error.
 */
package app.chatroom.pop

import androidx.compose.runtime.MutableState
import app.model.FriendType
import app.network.logError
import app.toast.showToast

internal suspend fun FollowUserAction(
    loader: suspend (String) -> Result<FriendType>,
    summary: UserSummary?,
    pending: MutableState<Boolean>,
    friendTypeHolder: MutableState<FriendType>,
) {
    if (!pending.value) return
    // A null summary sends an empty uid.
    loader(summary?.uid.orEmpty()).onSuccess {
        friendTypeHolder.value = FriendType.Friend
        showToast("关注成功")
    }.onFailure {
        it.logError()
    }
}
