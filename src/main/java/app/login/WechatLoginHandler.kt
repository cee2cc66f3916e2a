/*
 * Runs a WeChat login as a suspend call. It installs an auth listener on WxCallbacks, then sends a
 * SendAuth request through the shared WeChat API. The listener maps the returned WxAuthResContent
 * onto a LoginResult and resumes the coroutine. A request that WeChat refuses to send is reported
 * as an Error through WxCallbacks.notifyAuth.
 */
package app.login

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.wechat.WxCallbacks
import com.soltevel.thirdparty.login.LoginResult
import com.soltevel.thirdparty.login.LoginSuccess
import com.soltevel.thirdparty.wecaht.auth.WxAuthResContent
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** WeChat login: SendAuth to the WeChat app, whose answer comes back through WXEntryActivity to WxCallbacks. */
class WechatLoginHandler : LoginHandler {
    override fun isAvailable(context: Context): Boolean = WxCallbacks.api.isWXAppInstalled

    override suspend fun login(activity: FragmentActivity): LoginResult {
        // If WeChat is not installed, login returns UnInstall at once and never suspends.
        if (!WxCallbacks.api.isWXAppInstalled) return LoginResult.UnInstall
        // The listener is set before sendReq, so an answer cannot arrive while no listener is in
        // place.
        return suspendCancellableCoroutine { cont ->
            WxCallbacks.setAuthListener { res ->
                val result = when (val content = res.content) {
                    is WxAuthResContent.Success -> LoginResult.Success(LoginSuccess.WechatLoginSuccess(content.authCode))
                    WxAuthResContent.Cancel -> LoginResult.Cancel
                    WxAuthResContent.UnInstall -> LoginResult.UnInstall
                    is WxAuthResContent.Error -> LoginResult.Error(content.error)
                }
                // The guard stops a second resume when the coroutine has already been resumed or
                // cancelled.
                if (cont.isActive) cont.resume(result)
            }
            val req = SendAuth.Req().apply {
                scope = "snsapi_userinfo"
                state = "wechat_sdk_demo"
            }
            // When sendReq returns false, an Error carrying an IllegalStateException is passed to
            // WxCallbacks.notifyAuth instead of resuming here.
            if (!WxCallbacks.api.sendReq(req)) {
                WxCallbacks.notifyAuth(com.soltevel.thirdparty.wecaht.auth.WxAuthRes(content = WxAuthResContent.Error(IllegalStateException("wx sendReq failed"))))
            }
        }
    }
}
