/*
 * Carries the payment fields. The whole object goes to AlipayClient.pay, and money also appears in
 * logs.
 */
package app.pay.alipay

class PaymentParams(
    val money: String,
    val appMoney: String,
    val subject: String,
    val buy_type: String,
    val buy_id: String,
)
