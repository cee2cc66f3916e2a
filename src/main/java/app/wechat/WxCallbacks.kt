/*
 * Holds one pending listener for each WeChat result kind (auth, payment, share) and the shared
 * `IWXAPI` instance. Callers register a listener before starting a WeChat action. When the result
 * comes back, the notify method hands it over once. `WxConfigManager.initialize` must run before
 * `api` is first read.
 */
package app.wechat

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.monitor.lazyNone
import com.soltevel.thirdparty.wecaht.auth.WxAuthRes
import com.soltevel.thirdparty.wecaht.payment.WxPaymentResult
import share.WxShareResult

object WxCallbacks {

    /**
     * Each listener slot is single-use: a notify call clears it, and a new set call replaces any
     * earlier listener.
     */
    private var authListener: ((WxAuthRes) -> Unit)? = null
    private var paymentListener: ((WxPaymentResult) -> Unit)? = null
    private var shareListener: ((WxShareResult) -> Unit)? = null

    /**
     * Built on first access from `WxConfigManager.config`. Reading it before `initialize` throws,
     * because `config` is `lateinit`.
     */
    val api: IWXAPI by lazyNone {
        WXAPIFactory.createWXAPI(
            WxConfigManager.config.appContext, WxConfigManager.config.appId, false
        )
    }

    /**
     * The slot is cleared after the call, so a second result with no listener registered again is
     * dropped.
     */
    fun notifyAuth(event: WxAuthRes) {
        authListener?.invoke(event)
        authListener = null
    }

    fun notifyPayment(event: WxPaymentResult) {
        paymentListener?.invoke(event)
        paymentListener = null
    }

    fun notifyShare(event: WxShareResult) {
        shareListener?.invoke(event)
        shareListener = null
    }

    fun setAuthListener(listener: (WxAuthRes) -> Unit) {
        authListener = listener
    }

    fun setPaymentListener(listener: (WxPaymentResult) -> Unit) {
        paymentListener = listener
    }

    fun setShareListener(listener: (WxShareResult) -> Unit) {
        shareListener = listener
    }
}
