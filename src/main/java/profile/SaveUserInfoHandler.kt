/*
 * Handles the web bridge call saveUserInfo. It parses a user from the JSON payload and, only if
 * that user matches the signed-in user's uid, dispatches an editing profile state to the account
 * service.
 */
package profile

import account.AccountService
import app.bridge2.BridgeLogger
import app.user.ProfileState
import app.user.UserEditHolder
import app.webview.ProviderBase
import callbacks.ServiceLocator
import jsbridge.CallerContext
import jsbridge.JsCallback
import app.json.GsonProvider

class SaveUserInfoHandler : ProviderBase() {
    override fun name(): String = "saveUserInfo"
    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        // Bad JSON, a missing user, no signed-in uid or a uid mismatch all end the call without
        // any reply to the JsCallback.
        runCatching {
            val user = GsonProvider.gson.fromJson(data, UserInfoPayload::class.java).user
                ?: return@runCatching
            val accountService: AccountService = ServiceLocator.get<AccountService>()
            val uid = accountService.user?.uid
            if (uid.isNullOrEmpty()) {
                BridgeLogger.log("${name()} failed, current no uid")
                return@runCatching
            }

            if (uid != user.uid) {
                BridgeLogger.log("${name()} failed, uid(${uid}) != ${user.uid}")
                return@runCatching
            }

            accountService.dispatchEvent(
                ProfileState.Editing(UserEditHolder(user) {}),
                "h5 saveUserInfo"
            )
        }
    }
}
