/*
 * Runs a one-time room check through the view model while a full-screen cover image shows, then
 * routes the result. When both room and parameters come back it hands off through onSuccess; when
 * only parameters come back it raises a single-button alert and reports through onError; otherwise
 * it reports and closes the activity.
 */
package app.chatroom.placeholder

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import app.chatroom.Drawables
import app.chatroom.pop.ChatRoom2SingleBtnAlert
import app.network.ErrorLogger
import com.zalberia.xuance.feature.chat_room.room2.placeholder.ChatRoom2PlaceHolderVM
import com.zalberia.xuance.feature.chat_room.room2.pop.ChatRoom2SimpleAlertState
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import design.widget.NetworkImage

@Composable
fun ChatRoom2PlaceholderScreen(
    vm: ChatRoom2PlaceHolderVM = hiltViewModel(),
    onSuccess: (ChatRoomStartParams) -> Unit,
    onError: (String, ChatRoomStartParams?) -> Unit,
) {
    // The cast throws if the composition is hosted outside an Activity.
    val activity = LocalContext.current as Activity
    // The alert starts hidden and is shown only by the parameters-only branch below.
    var state by remember { mutableStateOf(ChatRoom2SimpleAlertState(false)) }

    // The Unit key makes the check run once when this enters composition, not on each
    // recomposition.
    LaunchedEffect(key1 = Unit) {
        vm.checkRoom()
            .onSuccess {
                val (params, room) = it
                if (room != null && params != null) {
                    onSuccess(ChatRoomStartParams(room, params.rtcEngineKey))
                } else if (params != null) {
                    // The message is the room name, or an empty string when that is null, plus a
                    // fixed suffix.
                    state = ChatRoom2SimpleAlertState(true, params.room.nameCn.orEmpty() + "不存在")
                    onError("room not exist", params)
                } else {
                    onError("unknown", null)
                    activity.finish()
                }
            }
            .onFailure {
                // A failed check is only logged before closing; onError is not called here.
                ErrorLogger.d(it)
                activity.finish()
            }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // The view model's roomName is passed as the image URL, with the bundled cover as
        // fallback.
        NetworkImage(
            url = vm.roomName,
            ifNot = Drawables.chat_room_room_cover_3,
            modifier = Modifier.fillMaxSize(),
            title = "",
            scale = ContentScale.Crop
        )
    }

    // Back press cannot dismiss the alert, so closing it is what finishes the activity.
    ChatRoom2SingleBtnAlert(
        alertState = state,
        dismissOnBackPress = false,
        leftText = "我知道了",
        getLeftAction = {},
        onDismiss = { activity.finish() }
    )
}
