/*
 * Loads the profile for the summary's uid and writes the result into shared states. On success it
 * sets the profile, the friend relation and Loaded. On failure it sets only Failed, so the profile
 * and relation keep their old values.
 */
package app.chatroom.pop

import androidx.compose.runtime.MutableState
import app.model.FriendType
import app.model.UserProfile

internal suspend fun UserInfoLoader(
    loader: suspend (String) -> Result<UserProfile>,
    summary: UserSummary?,
    stateHolder: MutableState<UserProfileState>,
    profileHolder: MutableState<UserProfile?>,
    friendTypeHolder: MutableState<FriendType>,
) {
    // Resetting to Idle first clears any earlier Loaded or Failed value while the call runs.
    stateHolder.value = UserProfileState.Idle
    loader(summary?.uid.orEmpty()).onSuccess {
        profileHolder.value = it
        // A missing friendType falls back to Unknown.
        friendTypeHolder.value = it.friendType ?: FriendType.Unknown
        stateHolder.value = UserProfileState.Loaded(it)
    }.onFailure {
        stateHolder.value = UserProfileState.Failed(it)
    }
}
