/*
 * Generic bridge reply of an ErrorCode and an optional message, turned into a JSON string for the
 * JS callback.
 */
package app.bridge2

import com.google.gson.annotations.SerializedName
import app.json.GsonProvider

class ErrorResult2(
    @SerializedName("errorCode")
    val errorCode: ErrorCode,
    @SerializedName("errorMsg")
    val errorMsg: String?,
) {
    /**
     * Any serialization failure yields an empty string instead of throwing, so callers always have
     * a String to respond with.
     */
    fun toJson(): String {
        return runCatching { GsonProvider.getGson().toJson(this) }.getOrElse { "" }
    }
}
