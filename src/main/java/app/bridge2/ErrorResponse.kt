/*
 * A plain error code and message pair, serialized as JSON by Gson.
 */
package app.bridge2

import com.google.gson.annotations.SerializedName

class ErrorResponse(
        @SerializedName("errorCode") val errorCode: Int,
        @SerializedName("errorMsg") val errorMsg: String
)
