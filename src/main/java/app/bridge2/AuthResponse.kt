/*
 * JSON reply to wxAuth: an error code, a message and an optional auth code under "data".
 */
package app.bridge2

import com.google.gson.annotations.SerializedName

class AuthResponse(
        @SerializedName("errorCode") val errorCode: Int,
        @SerializedName("errorMsg") val errorMsg: String,
        @SerializedName("data") val authCodeData: AuthCodeData?
)
