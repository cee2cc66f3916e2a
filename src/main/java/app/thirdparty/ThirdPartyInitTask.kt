/*
 * Sets up image loading, WeChat and Alipay when the thirdParty init task runs. Each payment config
 * asks the backend for an order through ApiService. Each one builds a signed body from the
 * PaymentParams, awaits the ApiCall, and converts the ApiResult into a Kotlin Result. The WeChat
 * config also gives WeChat the app context, app id, a thumbnail and log sinks. The Alipay config
 * gives log sinks as well.
 */
package app.thirdparty

import android.content.Context
import android.graphics.Bitmap
import androidx.core.graphics.drawable.toBitmap
import app.account.ApiService
import app.core.AppContextHolder
import app.imageloader.ImageLoaderConfig
import app.network2.ApiClient
import app.pay.PayParams
import app.pay.WxPayRequest
import app.pay.alipay.AlipayClient
import app.pay.alipay.OrderInfo
import app.pay.alipay.PaymentConfigHolder
import app.pay.alipay.PaymentParams
import app.result.toKtResult
import app.wechat.WxConfig
import app.wechat.WxConfigManager
import callbacks.ServiceLocator
import logging.LogManager

/**
 * <h1>第三方 SDK 初始化任务</h1>
 *
 * <p>设置无需隐私同意即可设置的第三方模块：图片加载、微信（登录/分享/支付）与支付宝支付。
 * 订单由 [ApiService] 下单，所以排在 [ApiServiceTask] 之后。</p>
 *
 * @see TaskRunner
 */
internal class ThirdPartyInitTask : InitTask("thirdParty") {
    override fun execute(name: String) {
        // The client is handed over as a lambda, so ApiClient.client is read only when the image
        // loader asks for it.
        ImageLoaderConfig.init(AppContextHolder.application) { ApiClient.client }
        WxConfigManager.initialize(AppWxConfig())
        PaymentConfigHolder.initConfig(AppAlipayClient())
    }

    /** 微信配置：订单走 pay/weixin_unifiedorder */
    class AppWxConfig : WxConfig {
        /**
         * The context is read from AppContextHolder on every access.
         */
        override val appContext: Context get() = AppContextHolder.application
        override val appId: String = "YOUR_WX_APP_ID"
        /**
         * The app icon is converted into a new bitmap on every read.
         */
        override val thumbnail: Bitmap
            get() = appContext.packageManager.getApplicationIcon(appContext.applicationInfo).toBitmap()

        override fun log(msg: String) {
            LogManager.logger.log("thirdparty:wx", msg)
        }

        override fun logError(msg: String) {
            LogManager.logger.error("thirdparty:wx", msg)
        }

        /**
         * A failed call stays a failed Result. A successful one yields the response's data as the
         * WxPayRequest.
         */
        override suspend fun pay(params: PaymentParams): Result<WxPayRequest> {
            val body = PayParams.buildSignedParams(params.appMoney, params.money, params.subject, params.buy_type, params.buy_id)
            return ServiceLocator.getTypeService(ApiService::class.java).createWeixinOrder(body).await()
                .toKtResult().map { it.data }
        }
    }

    /** 支付宝配置：订单串来自 pay/get_alipay_order_str */
    class AppAlipayClient : AlipayClient {
        override suspend fun pay(params: PaymentParams): Result<OrderInfo> {
            val body = PayParams.buildSignedParams(params.appMoney, params.money, params.subject, params.buy_type, params.buy_id)
            // A null orderStr becomes an empty order string, so this still returns success.
            return ServiceLocator.getTypeService(ApiService::class.java).createAlipayOrder(body).await()
                .toKtResult().map { OrderInfo(it.data.orderStr.orEmpty()) }
        }

        /**
         * Errors are logged under the thirdparty:alipay tag.
         */
        override fun reportError(msg: String) {
            LogManager.logger.error("thirdparty:alipay", msg)
        }

        override fun log(msg: String) {
            LogManager.logger.log("thirdparty:alipay", msg)
        }
    }
}
