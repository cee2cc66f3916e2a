/*
 * When the page reports an invalid token, tells the AccountService from ServiceLocator to dispatch
 * ProfileState.Empty with a reason tag. The data is ignored, and the callback never gets a
 * response.
 */
package app.bridge2

import account.AccountService
import app.user.ProfileState
import app.webview.ProviderBase
import callbacks.ServiceLocator
import jsbridge.CallerContext
import jsbridge.JsCallback

class TokenInvalidHandler : ProviderBase() {
    override fun name(): String =
        "onTokenInvalid"

    override fun handle(
        data: String,
        function: JsCallback,
        callerContext: CallerContext,
    ) {
        ServiceLocator
            .get(AccountService::class.java)
            .dispatchEvent(ProfileState.Empty, "h5 onTokenInvalid")
    }
}
