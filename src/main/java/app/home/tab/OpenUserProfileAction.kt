/*
 * Opens the user home route for the given user when invoked; a null userId is sent as an empty
 * string.
 */
package app.home.tab

import androidx.fragment.app.FragmentActivity
import app.router.Route
import com.zalberia.xuance.core.model.RecoUser

class OpenUserProfileAction(
    private val user: RecoUser,
    private val activity: FragmentActivity
) : () -> Unit {

    fun startAction() {
        Route.UserHome(
            user.userId ?: "",
        ).open(activity)
    }

    override fun invoke() {
        startAction()
    }
}
