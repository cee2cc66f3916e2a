package app.pay.wechat

import app.activity.Md5Utils
import app.pay.alipay.PaymentParams
import app.wechat.WxCallbacks
import app.wechat.WxConfigManager
import com.soltevel.thirdparty.wecaht.payment.WxPaymentResult
import com.tencent.mm.opensdk.modelpay.PayReq
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** What the page asks to buy: the amounts, the subject and the bought item, as the WeChat order needs them. */
class WechatPaymentParams(
    val money: String,
    val moneyXb: String,
    val subject: String,
    val buyType: String,
    val buyId: String,
)

/**
 * WeChat Pay: the order from [WxConfigManager]'s config (pay/weixin_unifiedorder), a signed [PayReq] to WeChat, then
 * WeChat's answer, delivered through [WxCallbacks].
 */
suspend fun wechatPayment(params: WechatPaymentParams): WxPaymentResult {
    val config = WxConfigManager.config
    if (!WxCallbacks.api.isWXAppInstalled) return WxPaymentResult.UnInstall
    config.log("payment start:${params.money}")
    val order = config.pay(PaymentParams(params.money, params.moneyXb, params.subject, params.buyType, params.buyId))
        .getOrElse {
            config.logError("payment failed:${params.money}, api error:${it.message}")
            return WxPaymentResult.Error(it)
        }
    val req = PayReq().apply {
        appId = order.appId
        partnerId = order.mchId
        prepayId = order.prepayId
        nonceStr = order.nonceStr
        packageValue = "Sign=WXPay"
        timeStamp = (System.currentTimeMillis() / 1000).toString()
        sign = Md5Utils.getMD5(
            "appid=$appId&noncestr=$nonceStr&package=$packageValue&partnerid=$partnerId&prepayid=$prepayId" +
                "&timestamp=$timeStamp&key=${order.apiKey}"
        ).uppercase()
    }
    return suspendCancellableCoroutine { cont ->
        WxCallbacks.setPaymentListener { if (cont.isActive) cont.resume(it) }
        if (!WxCallbacks.api.sendReq(req)) cont.resume(WxPaymentResult.Error(IllegalStateException("wechat payment not sent")))
    }
}
