/*
 * Compose pieces of the login home screen. One row is drawn for each third-party entrance and one
 * for the phone entrance. There are also small helpers that read or write the screen's State and
 * MutableState holders: the UI state, a pending action, whether the policy dialog is shown, and
 * whether the policy is checked. Both rows share the same look: a full-width, 54dp pill that is
 * faded and made unclickable when disabled.
 */
package app.login.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.AppColors
import app.login.LoginType
import design.widget.clickWithRipple
import profile.ProfileMenuItem

/**
 * This returns the snapshot value of the current state.
 */
internal fun unwrapLoginState(state: State<LoginHomeUiState>): LoginHomeUiState = state.value

/**
 * This stores the action to run later; null clears it.
 */
internal fun wrapSetPendingAction(pendingAction: MutableState<(() -> Unit)?>, action: (() -> Unit)?) {
    pendingAction.value = action
}

/**
 * The result is null when no action is pending.
 */
internal fun wrapGetPendingAction(pendingAction: MutableState<(() -> Unit)?>): (() -> Unit)? = pendingAction.value

/**
 * This sets whether the policy dialog is shown.
 */
internal fun wrapSetPolicyDialogShown(policyDialogShown: MutableState<Boolean>, shown: Boolean) {
    policyDialogShown.value = shown
}

/**
 * This sets whether the policy checkbox is ticked.
 */
internal fun wrapSetPolicyChecked(policyChecked: MutableState<Boolean>, checked: Boolean) {
    policyChecked.value = checked
}

/** One third-party entrance (icon and name) of the login home; a tap hands its type on. */
@Composable
internal fun wrapLoginEntrance(item: ProfileMenuItem, enabled: Boolean, onSelected: (LoginType) -> Unit) {
    // Clipping to CircleShape on a 54dp-high row gives the row fully rounded ends. Alpha comes
    // after clip and background, so the 0.5 fade when disabled falls on the icon and text, not on
    // the white background. The click passes item.type to onSelected.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp)
            .clip(CircleShape)
            .background(Color.White)
            .alpha(if (enabled) 1f else 0.5f)
            .clickWithRipple(enabled = enabled) { onSelected(item.type) },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The display name doubles as the icon's accessibility description.
        Image(painterResource(item.iconRes), contentDescription = item.displayName, modifier = Modifier.size(24.dp))
        Spacer(Modifier.width(8.dp))
        Text(item.displayName, color = Color.Black, fontSize = 16.sp)
    }
}

/** The phone-number entrance below the third-party ones. */
@Composable
internal fun wrapPhoneEntrance(enabled: Boolean, onClick: () -> Unit) {
    // This spacer is emitted into the caller's layout, so it adds 12dp of space above the phone
    // row.
    Spacer(Modifier.height(12.dp))
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp)
            .clip(CircleShape)
            .background(AppColors.primary())
            .alpha(if (enabled) 1f else 0.5f)
            .clickWithRipple(enabled = enabled, onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label is white text on the primary-coloured pill.
        Text("手机号登录", color = Color.White, fontSize = 16.sp)
    }
}
