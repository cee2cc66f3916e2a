package wechat

import app.wechat.WxCallbacks

/** Hands a share to WeChat and answers at once (the bridges call it from a plain handler, so WeChat's later answer is not awaited). */
object WxShareLauncher {
    fun share(request: ShareRequest): ShareResult {
        if (!WxCallbacks.api.isWXAppInstalled()) return ShareResult.Uninstalled
        return if (WxCallbacks.api.sendReq(request.toReq())) {
            ShareResult.Success
        } else {
            ShareResult.Error(IllegalStateException("wechat share not sent"))
        }
    }
}
