/*
 * Renders one login-option row of a lazy list. It takes the item at the given index, puts a 12 dp
 * gap above it and shows its entrance with the current not-loading flag. A selected type goes
 * through LoginTypeSelected, which stores the request in pendingAction and raises
 * policyDialogShown when privacy consent is missing.
 */
package app.login.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.zalberia.xuance.feature.profile.v3.home.LoginHomeV3Model
import kotlinx.coroutines.CoroutineScope
import profile.ProfileMenuItem

class LoginItemsContent(private val list: List<ProfileMenuItem>, private val state: State<LoginHomeUiState>, private val model: LoginHomeV3Model, private val coroutineScope: CoroutineScope, private val activity: FragmentActivity, private val pendingAction: MutableState<(() -> Unit)?>, private val policyDialogShown: MutableState<Boolean>) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within the list's bounds, or the list access throws.
        val item = list[index]
        Spacer(modifier = Modifier.height(12.dp))
        wrapLoginEntrance(item, !unwrapLoginState(state).loading, LoginTypeSelected(model, coroutineScope, activity, pendingAction, state, policyDialogShown))
    }
}
