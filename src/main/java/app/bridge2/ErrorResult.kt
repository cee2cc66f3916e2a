/*
 * A Gson-serializable pair of an integer error code and its message.
 */
package app.bridge2

import com.google.gson.annotations.SerializedName

class ErrorResult(
    @SerializedName("errorCode")
    val errorCode: Int,
    @SerializedName("errorMsg")
    val errorMsg: String,
)
