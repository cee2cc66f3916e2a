package wechat

import app.wechat.WxCallbacks
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import share.WxShareResult

/** Hands a share to WeChat and waits for WeChat's answer (delivered through [WxCallbacks]). */
object ShareRunner {
    suspend fun run(request: ShareRequest): ShareOutcome {
        // Not installed: the share tasks report Unknown as started, which the bridges answer as not installed (3).
        if (!WxCallbacks.api.isWXAppInstalled()) {
            return ShareOutcome.Unknown
        }
        return suspendCancellableCoroutine { cont ->
            WxCallbacks.setShareListener { result ->
                if (cont.isActive) {
                    cont.resume(
                        when (result) {
                            WxShareResult.Success -> ShareOutcome.Success
                            WxShareResult.Cancel -> ShareOutcome.Cancelled
                            is WxShareResult.Error -> ShareOutcome.Failed(result.e)
                        }
                    )
                }
            }
            if (!WxCallbacks.api.sendReq(request.toReq())) {
                cont.resume(ShareOutcome.Failed(IllegalStateException("wechat share not sent")))
            }
        }
    }
}
