/*
 * Opens the Archive route when the condition holds, otherwise the Fortune route; the condition is
 * evaluated again on every call.
 */
package app.home.tab

import android.app.Activity
import app.router.Route

internal class LoginOrVipDialogAction(
    private val condition: () -> Boolean,
    private val activity: Activity,
) : () -> Unit {
    override fun invoke() {
        if (condition()) {
            Route.Archive().open(activity)
        } else {
            Route.Fortune().open(activity)
        }
    }
}
