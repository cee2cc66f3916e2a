/*
 * Callable action that opens the privacy policy page from the given activity.
 */
package app.splash2

import android.app.Activity
import app.router.ProtocolPage

class OpenPrivacyPolicyAction(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        ProtocolPage.PrivacyPolicy.open(activity)
    }
}
