package chat

import serialization.SerializedName

/**
 * Serialized under the key "questionMode", not "mode".
 */
class QuestionModeRequest(
    @SerializedName("questionMode") val mode: String
)
