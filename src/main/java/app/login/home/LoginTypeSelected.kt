/*
 * Handles a chosen login type by storing a LoginRequestAction as the pending action. The action
 * runs at once only if privacy consent is already granted. Otherwise the policy dialog is shown
 * and the action stays pending.
 */
package app.login.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.fragment.app.FragmentActivity
import app.login.LoginType
import com.zalberia.xuance.feature.profile.v3.home.LoginHomeV3Model
import kotlinx.coroutines.CoroutineScope

class LoginTypeSelected(private val model: LoginHomeV3Model, private val coroutineScope: CoroutineScope, private val activity: FragmentActivity, private val pendingAction: MutableState<(() -> Unit)?>, private val state: State<LoginHomeUiState>, private val policyDialogShown: MutableState<Boolean>) : (LoginType) -> Unit {
    override fun invoke(loginType: LoginType) {
        wrapSetPendingAction(pendingAction, LoginRequestAction(model, coroutineScope, loginType, activity))
        // Without the privacy consent the login waits until the policy dialog is accepted
        if (!unwrapLoginState(state).privacyGranted) {
            wrapSetPolicyDialogShown(policyDialogShown, true)
            return
        }
        // Whatever pendingAction holds when it is read back here is what runs, not the local
        // instance.
        wrapGetPendingAction(pendingAction)?.invoke()
    }
}
