/*
 * Handles the page's "onLogout" call by dispatching "nativeLogout" with empty data through the
 * caller context, then resetting account state to ProfileState.Empty. The page's own callback is
 * never answered, and the request data is not read.
 */
package app.bridge2

import app.webview.ProviderBase
import callbacks.ServiceLocator
import account.AccountService
import app.user.ProfileState
import jsbridge.CallerContext
import jsbridge.JsCallback

class LogoutBridge : ProviderBase() {
    override fun name() = "onLogout"

    override fun handle(
        data: String,
        function: JsCallback,
        callerContext: CallerContext,
    ) {
        // The reply to the dispatched call is passed to ignore and discarded, so the account reset
        // below does not depend on it.
        callerContext.dispatch("nativeLogout", "") {
            ignore(it.orEmpty())
        }
        // 重置应用状态
        ServiceLocator.get(AccountService::class.java).dispatchEvent(
            ProfileState.Empty,
            "h5 onLogout",
        )
    }

    private fun ignore(s: String) {
    }
}
