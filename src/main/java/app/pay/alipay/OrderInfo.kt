/*
 * Holds the order string that aliPayment passes to the Alipay SDK.
 */
package app.pay.alipay

class OrderInfo(val orderStr: String)
