/*
 * Handles the "qqAuth" call by running the registered QQ login handler in the caller's coroutine
 * scope and answering with a BridgeResponse JSON string. The login outcome becomes a numeric code
 * (0 success, 1 error, 2 cancelled, 3 not installed) that matches ErrorCode's values, and QQ
 * profile data is included only on success. The activity field must be assigned before handle
 * runs, because the login uses it. The incoming data string is not read.
 */
package app.bridge2

import com.soltevel.component.activity.BaseActivity
import com.soltevel.thirdparty.login.LoginResult
import com.soltevel.thirdparty.login.LoginSuccess
import app.monitor.castTo
import app.monitor.ifEmptyOr
import app.webview.ProviderBase
import jsbridge.CallerContext
import jsbridge.JsCallback
import app.json.GsonProvider
import kotlinx.coroutines.launch
import app.login.LoginHandlerRegistry
import app.login.LoginType

class QqAuthBridge : ProviderBase() {
    /**
     * Lateinit host activity passed to the login handler; reading it before assignment throws.
     */
    lateinit var activity: BaseActivity

    override fun name() = "qqAuth"

    override fun handle(
        data: String,
        function: JsCallback,
        callerContext: CallerContext,
    ) {
        callerContext.scope.launch {
            // The lookup may return null when no QQ handler is registered; that case replies code
            // 1 with "no qq login handler".
            val loginHandler = LoginHandlerRegistry.get(LoginType.QQ)
            if (loginHandler != null) {
                // The whole reply is built from this single result once login returns.
                val loginResult = loginHandler.login(activity)
                function.respond(
                    GsonProvider.toJson(
                        when (loginResult) {
                            // Codes here are plain integers rather than ErrorCode, but they follow
                            // the same numbering.
                            LoginResult.Cancel -> BridgeResponse(2, "cancelled", null)
                            is LoginResult.Error ->
                                BridgeResponse(
                                    1,
                                    loginResult.error
                                        ?.message
                                        .ifEmptyOr { "unknown error" },
                                    null,
                                )
                            is LoginResult.Success -> {
                                // castTo turns the generic success payload into QQLoginSuccess so
                                // that its openId, nickname and avatar can be read.
                                val loginSuccess = loginResult.success.castTo<LoginSuccess.QQLoginSuccess>()
                                val qqLoginData =
                                    QqLoginData(
                                        loginSuccess.openId,
                                        loginSuccess.nickname,
                                        loginSuccess.avatar,
                                    )
                                // Success sends code 0 with an empty message and the profile as
                                // data, serialized as
                                // {"errorCode":0,"errorMsg":"","data":{"openid":…,"qqNickname":…,"qqAvatarUrl":…}}.
                                BridgeResponse(0, "", qqLoginData)
                            }
                            // Code 3 tells the page that QQ is not installed.
                            LoginResult.UnInstall -> BridgeResponse(3, "uninstall", null)
                        },
                    ),
                )
            } else {
                function.respond(
                    GsonProvider.toJson(
                        BridgeResponse(1, "no qq login handler", null),
                    ),
                )
            }
        }
    }
}
