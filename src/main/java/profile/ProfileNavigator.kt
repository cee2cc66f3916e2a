/*
 * toIntent builds an intent for the FileIndex route, while open always starts the login home
 * screen whatever finish is.
 */
package profile

import android.app.Activity
import android.content.Intent
import app.router.Route
import com.zalberia.xuance.feature.profile.v3.home.LoginHomeV3Activity
import app.login.LoginNavigator

class ProfileNavigator : LoginNavigator {
    override fun toIntent(activity: Activity): Intent = Route.FileIndex().toIntent(activity)
    override fun open(activity: Activity, finish: Boolean) {
        LoginHomeV3Activity.start(activity)
    }
}
