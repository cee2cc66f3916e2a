package chat

import com.google.gson.annotations.SerializedName

/**
 * Gson writes these as toUId and msgIds; the key casing differs from the property toUid.
 */
data class ReadMessageRequest(
    @SerializedName("toUId") val toUid: String,
    @SerializedName("msgIds") val msgIds: List<String>
)
