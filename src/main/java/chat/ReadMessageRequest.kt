package chat

import serialization.SerializedName

/**
 * The JSON key is "toUId" with a capital I, unlike the property toUid.
 */
data class ReadMessageRequest(
    @SerializedName("toUId") val toUid: String,
    @SerializedName("msgIds") val msgIds: List<String>
)
