/*
 * Request body whose property mode is written under the JSON key questionMode.
 */
package chat

import com.google.gson.annotations.SerializedName

class QuestionModeRequest(
    @SerializedName("questionMode") val mode: String
)
