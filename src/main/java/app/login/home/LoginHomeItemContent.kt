/*
 * Renders the phone login entrance in a lazy list item. It passes whether the shared login state
 * is not loading, and a PhoneLoginAction built from the same state.
 */
package app.login.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.fragment.app.FragmentActivity
import app.binding.AppStatistics

class LoginHomeItemContent(private val state: State<LoginHomeUiState>, private val appStatistics: AppStatistics, private val activity: FragmentActivity) {
    @Composable
    fun LoginHomeItem(scope: LazyItemScope) {
        wrapPhoneEntrance(!unwrapLoginState(state).loading, PhoneLoginAction(appStatistics, activity, state))
    }
}
