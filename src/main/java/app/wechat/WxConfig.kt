/*
 * Contract the host app supplies to the WeChat module: context, app id, thumbnail, logging and
 * payment-request creation.
 */
package app.wechat

import android.content.Context
import android.graphics.Bitmap
import app.pay.WxPayRequest
import app.pay.alipay.PaymentParams

interface WxConfig {
    val appContext: Context
    val appId: String
    val thumbnail: Bitmap

    fun log(msg: String)
    fun logError(msg: String)

    /**
     * Failures come back as a failed `Result`, not as thrown exceptions.
     */
    suspend fun pay(params: PaymentParams): Result<WxPayRequest>
}
