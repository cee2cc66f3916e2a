/*
 * Keeps the AlipayClient that aliPayment reads. Set it with initConfig before any payment.
 */
package app.pay.alipay

object PaymentConfigHolder {
    lateinit var config: AlipayClient

    fun initConfig(config: AlipayClient) {
        this.config = config
    }
}
