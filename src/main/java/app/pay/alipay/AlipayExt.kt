/*
 * Runs an Alipay payment in four steps. It fetches an order through the configured client, hands
 * the order string to the SDK on the IO dispatcher, splits the semicolon-separated reply into a
 * map, and maps its resultStatus to an AlipayResult. Every step logs or reports through
 * PaymentConfigHolder.config, so initConfig must have run first.
 */
package app.pay.alipay

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.soltevel.thirdparty.alipay.AlipayResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun aliPayment(
    params: PaymentParams,
    activity: Activity,
): AlipayResult {
    PaymentConfigHolder.config.log("payment start:${params.money}")
    val response = PaymentConfigHolder.config.pay(params)
    if (response.isFailure) {
        PaymentConfigHolder.config.reportError("payment failed:${params.money}, api error:${response.exceptionOrNull()?.message}")
        return AlipayResult.Error(IllegalArgumentException(response.exceptionOrNull()?.message ?: "unknown api error"))
    }
    return response.getOrNull()?.let { order ->
        val result = withContext(Dispatchers.IO) {
            val alipay = PayTask(activity)
            PaymentConfigHolder.config.log("payment req:${params.money}")
            alipay.pay(order.orderStr, true)
        }
        val orderInfo = mutableMapOf<String, String>()
        result.split(";").forEach {
            // With limit = 2, any "=" inside a value is kept. For example, "resultStatus={9000}"
            // gives the key resultStatus and, after trimming and brace removal, the value 9000.
            val s = it.split("=", limit = 2)
            if (s.size == 2) {
                orderInfo[s[0].trim()] = s[1].trim().removePrefix("{").removeSuffix("}")
            }
        }
        PaymentConfigHolder.config.log("payment result:${params.money} ${orderInfo["resultStatus"]}-${orderInfo["memo"]}")
        // If the resultStatus key is missing, the result is an Error whose message reads
        // status:null.
        when (orderInfo["resultStatus"]) {
            "9000" -> AlipayResult.Success
            "6001" -> AlipayResult.Cancelled
            else -> AlipayResult.Error(IllegalArgumentException("status:${orderInfo["resultStatus"]}, info:${orderInfo["memo"]}"))
        }
    } ?: run {
        PaymentConfigHolder.config.reportError("payment failed:${params.money}, unreached error")
        AlipayResult.Error(IllegalArgumentException("unreached error"))
    }
}
