/*
 * Gson model holding one optional question text, null when absent.
 */
package app.model

import com.google.gson.annotations.SerializedName

class Question {
    @SerializedName("question")
    var question: String? = null
}
