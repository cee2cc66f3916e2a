/*
 * Gson model that reads the order_str JSON field into orderStr.
 */
package app.pay

import com.google.gson.annotations.SerializedName

// {"order_str":""}
class OrderString {

    @SerializedName("order_str")
    var orderStr: String? = null
}
