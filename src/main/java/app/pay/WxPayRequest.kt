/*
 * Gson model for the mch_id, appid, nonce_str, prepay_id and key fields, with key mapped to
 * apiKey.
 */
package app.pay

import com.google.gson.annotations.SerializedName

class WxPayRequest {

    @SerializedName("mch_id")
    var mchId: String? = null
    @SerializedName("appid")
    var appId: String? = null
    @SerializedName("nonce_str")
    var nonceStr: String? = null
    @SerializedName("prepay_id")
    var prepayId: String? = null
    @SerializedName("key")
    var apiKey: String? = null
}
