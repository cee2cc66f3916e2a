package app.chatroom.pop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalberia.xuance.feature.chat_room.room2.pop.ChatRoom2SimpleAlertState
import design.widget.CenterWidget
import design.widget.clickWithRipple

/** The room's confirm alert: the state's text over its cancel and confirm buttons. */
@Composable
fun ChatRoom2SimpleAlert(
    state: ChatRoom2SimpleAlertState,
    dismissOnBackPress: Boolean = true,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    AlertBody(state, dismissOnBackPress, onDismiss) {
        AlertButton(state.negativeText, onCancel)
        AlertButton(state.positiveText, onConfirm)
    }
}

/** The room's one-button alert; the button runs its action, then the alert's dismiss. */
@Composable
fun ChatRoom2SingleBtnAlert(
    alertState: ChatRoom2SimpleAlertState,
    dismissOnBackPress: Boolean = true,
    leftText: String,
    getLeftAction: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertBody(alertState, dismissOnBackPress, onDismiss) {
        AlertButton(leftText) {
            getLeftAction()
            onDismiss()
        }
    }
}

@Composable
private fun AlertBody(
    state: ChatRoom2SimpleAlertState,
    dismissOnBackPress: Boolean,
    onDismiss: () -> Unit,
    buttons: @Composable () -> Unit,
) {
    CenterWidget(state.visible, onDismiss, dismissOnBack = dismissOnBackPress, dismissOnClick = false) {
        Column(Modifier.width(280.dp).padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(state.content, color = Color.White, fontSize = 15.sp)
            Row(Modifier.fillMaxWidth().padding(top = 20.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
                buttons()
            }
        }
    }
}

@Composable
private fun AlertButton(text: String, onClick: () -> Unit) {
    Text(text, Modifier.clickWithRipple { onClick() }.padding(horizontal = 16.dp, vertical = 8.dp), color = Color.White, fontSize = 14.sp)
}
