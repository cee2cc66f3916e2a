/*
 * Action for phone login. It records a native_phone statistics event, then starts
 * PhoneLoginV3Activity, passing whether privacy consent is granted at that moment.
 */
package app.login.home

import androidx.compose.runtime.State
import androidx.fragment.app.FragmentActivity
import app.binding.AppStatistics
import com.zalberia.xuance.feature.profile.v3.phone.PhoneLoginV3Activity

class PhoneLoginAction(private val appStatistics: AppStatistics, private val activity: FragmentActivity, private val state: State<LoginHomeUiState>) : () -> Unit {
    override fun invoke() {
        appStatistics.onEvent("native_phone")
        PhoneLoginV3Activity.start(activity, unwrapLoginState(state).privacyGranted)
    }
}
