/*
 * Gson model for the reply to a sent message, holding the inserted id and the group id, both
 * nullable.
 */
package app.api

import com.google.gson.annotations.SerializedName

class MessageSendResponse {
    @SerializedName("insert_id")
    var insertId: String? = null

    @SerializedName("group_id")
    var groupId:String?=null
}
