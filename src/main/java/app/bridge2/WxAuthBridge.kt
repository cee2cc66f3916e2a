/*
 * Handles "wxAuth" by running the registered WeChat login in the caller's coroutine scope and
 * replying with an AuthResponse as JSON. The request data is not read.
 */
package app.bridge2

import app.monitor.castTo
import app.monitor.ifEmptyOr
import app.webview.ProviderBase
import com.soltevel.component.activity.BaseActivity
import com.soltevel.thirdparty.login.LoginResult
import com.soltevel.thirdparty.login.LoginSuccess
import jsbridge.CallerContext
import jsbridge.JsCallback
import app.json.GsonProvider
import kotlinx.coroutines.launch
import app.login.LoginHandlerRegistry
import app.login.LoginType

class WxAuthBridge : ProviderBase() {
    /**
     * Must be assigned before handle is called; the login runs against this activity.
     */
    lateinit var activity: BaseActivity

    override fun name(): String =
        "wxAuth"

    override fun handle(data: String, function: JsCallback, callerContext: CallerContext) {
        callerContext.scope.launch {
            // Error codes: 0 for success with the auth code, 1 for an error or for no registered
            // WeChat handler, 2 for Cancel, 3 for UnInstall.
            val result: AuthResponse = when (val result = LoginHandlerRegistry.get(LoginType.Wechat)?.login(activity)) {
                is LoginResult.Success -> AuthResponse(errorCode = 0, errorMsg = "", authCodeData = AuthCodeData(result.success.castTo<LoginSuccess.WechatLoginSuccess>().authCode))
                LoginResult.Cancel -> AuthResponse(errorCode = 2, errorMsg = "cancelled", authCodeData = null)
                is LoginResult.Error -> AuthResponse(errorCode = 1, errorMsg = result.error?.message.ifEmptyOr { "unknown error" }, authCodeData = null)
                null -> AuthResponse(errorCode = 1, errorMsg = "no wechat login handler", authCodeData = null)
                LoginResult.UnInstall -> AuthResponse(errorCode = 3, errorMsg = "uninstall", authCodeData = null)
            }

            // The single reply is sent from inside the coroutine, after the login result is known.
            function.respond(GsonProvider.toJson(result))
        }
    }
}
