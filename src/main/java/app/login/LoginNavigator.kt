package app.login

import android.app.Activity
import android.content.Intent

/** Opens the login screens for other modules; ProfileNavigator is the one installed. */
interface LoginNavigator {
    fun toIntent(activity: Activity): Intent

    fun open(activity: Activity, finish: Boolean)
}
