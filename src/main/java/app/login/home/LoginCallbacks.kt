/*
 * Turns the ResultListener outcomes of a login attempt into effects on the screen's activity,
 * model and navigator. onFinish, onSuccess and onError reset the model's state. onStart finishes
 * the activity, and onCancel opens the home screen on its Main tab. onComplete writes true through
 * loadingState.
 */
package app.login.home

import androidx.compose.runtime.MutableState
import androidx.fragment.app.FragmentActivity
import app.callback2.ResultListener
import app.home.tabs2.HomeNavigator
import app.home.tabs2.HomeTab
import com.zalberia.xuance.feature.profile.forbidden.UserForbiddenActivity
import com.zalberia.xuance.feature.profile.v3.home.LoginHomeV3Model
import com.zalberia.xuance.services.home.HomeStartParams

class LoginCallbacks(private val loadingState: MutableState<Boolean>, private val model: LoginHomeV3Model, private val activity: FragmentActivity, private val navigator: HomeNavigator) : ResultListener {
    override fun onStart() {
        activity.finish()
    }

    override fun onFinish() {
        model.resetState()
    }

    override fun onCancel() {
        navigator.startHome(activity, HomeStartParams(HomeTab.Main))
    }

    override fun onError(error: Throwable) {
        // Only an error that parses into forbidden info opens the forbidden screen. Any other
        // error just resets the model.
        UserForbiddenActivity.parseForbiddenInfo(error)?.let { UserForbiddenActivity.start(activity, it) }
        model.resetState()
    }

    override fun onSuccess() {
        model.resetState()
    }

    override fun onComplete() {
        wrapSetPolicyChecked(loadingState, true)
    }
}
