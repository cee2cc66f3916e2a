/*
 * Gson shape of the QQ login reply: a numeric code, a message, and login data that is present only
 * on success.
 */
package app.bridge2

import com.google.gson.annotations.SerializedName

class BridgeResponse(
    @SerializedName("errorCode")
    val errorCode: Int,
    @SerializedName("errorMsg")
    val errorMsg: String,
    @SerializedName("data")
    val data: QqLoginData?,
)
