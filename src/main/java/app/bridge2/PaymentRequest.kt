/*
 * Gson model of the requestPayment JSON. Every field is optional, and buyType and buyId read the
 * snake_case keys "buy_type" and "buy_id".
 */
package app.bridge2

import com.google.gson.annotations.SerializedName

class PaymentRequest {
    @SerializedName("subject")
    var subject: String? = null

    @SerializedName("moneyXb")
    var moneyXb: String? = null

    @SerializedName("money")
    var money: String? = null

    /**
     * Selects the payment path in PaymentBridge; only "wechat" and "alipay" are handled.
     */
    @SerializedName("type")
    var type: String? = null

    @SerializedName("buy_type")
    var buyType: String? = null

    @SerializedName("buy_id")
    var buyId: String? = null
}
