/*
 * Carries the WeChat auth code, serialized under the "authCode" key.
 */
package app.bridge2

import com.google.gson.annotations.SerializedName

class AuthCodeData(
        @SerializedName("authCode") val authCode: String
)
