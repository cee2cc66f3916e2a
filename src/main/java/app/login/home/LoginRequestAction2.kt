/*
 * Starts a login of one type. It sets the model's logged-in flag to true, then launches
 * loginRequestCoroutine2 in the given scope, which sets the flag back to false once the handler
 * returns.
 */
package app.login.home

import androidx.fragment.app.FragmentActivity
import app.login.LoginType
import com.zalberia.xuance.feature.profile.v3.home.LoginHomeV3Model
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoginRequestAction2(private val model: LoginHomeV3Model, private val scope: CoroutineScope, private val loginType: LoginType, private val activity: FragmentActivity) : () -> Unit {
    override fun invoke() {
        model.setLoggedIn(true)
        scope.launch {
            loginRequestCoroutine2(loginType, activity, model)
        }
    }
}
