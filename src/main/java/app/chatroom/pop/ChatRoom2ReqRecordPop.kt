/*
 * Shows an alert with the record permission tip and reports the outcome through onResult. One
 * action requests the Record permission group and passes back whether it was granted; the other
 * reports false without asking.
 */
package app.chatroom.pop

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import app.chatroom.Strings
import app.core.ResourceHelper
import com.zalberia.xuance.feature.chat_room.room2.pop.ChatRoom2SimpleAlertState
import kotlinx.coroutines.launch
import permissions.PermissionGroup
import permissions.PermissionRequester

@Composable
fun ChatRoom2ReqRecordPop(
    visible: Boolean,
    onResult: (Boolean) -> Unit
) {

    // Throws ClassCastException unless hosted in a FragmentActivity.
    val context = LocalContext.current as FragmentActivity
    val scope = rememberCoroutineScope()
    val state = ChatRoom2SimpleAlertState(visible, ResourceHelper.getString(Strings.recordPermissionTip))
    ChatRoom2SimpleAlert(
        state,
        false,
        NoOpAction,
        {
            // The scope is tied to composition; if the composable leaves first, the request is
            // cancelled and onResult never fires.
            scope.launch {
                val permissionResult = PermissionRequester.requestPermissionGroup(
                    context, PermissionGroup.Record
                )
                onResult(permissionResult.granted)
            }
        },
        {
            onResult(false)
        }
    )

}
