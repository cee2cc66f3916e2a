/*
 * Runs the login of the handler registered for a type, clears the model's logged-in flag, then
 * reports the result. The result is null when the registry returns no handler.
 */
package app.login.home

import androidx.fragment.app.FragmentActivity
import com.zalberia.xuance.feature.profile.v3.home.LoginHomeV3Model
import app.login.LoginHandlerRegistry
import app.login.LoginType

suspend fun loginRequestCoroutine2(loginType: LoginType, activity: FragmentActivity, model: LoginHomeV3Model) {
    val handler = LoginHandlerRegistry.get(loginType)
    val loginResult = handler?.login(activity)
    model.setLoggedIn(false)
    model.onLoginResult(loginType, loginResult)
}
