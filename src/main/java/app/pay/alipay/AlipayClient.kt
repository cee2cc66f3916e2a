/*
 * Supplies the order request, error reporting and logging that aliPayment relies on.
 */
package app.pay.alipay

interface AlipayClient {

    suspend fun pay(params: PaymentParams): Result<OrderInfo>

    fun reportError(msg: String)

    fun log(msg: String)
}
