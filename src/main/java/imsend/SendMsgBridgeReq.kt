/*
 * Gson model for the page's send-message request. SerializedName binds each field to its JSON key,
 * and every field is nullable so that missing keys are left as null.
 */
package imsend

import com.google.gson.annotations.SerializedName

data class SendMsgBridgeReq(

    @field:SerializedName("to_uid")
    var uid: String?,

    @field:SerializedName("to_avatar")
    var avatar: String?,

    @field:SerializedName("to_nickname")
    var nickName: String?,

    @field:SerializedName("to_sex")
    var sex: String?,

    @field:SerializedName("to_mbti")
    var mbti: String?,

    @field:SerializedName("to_star")
    var star: String?,

    @field:SerializedName("type")
    var type: String?,

    @field:SerializedName("effects_show")
    var effectsShow: String?,

    @field:SerializedName("content")
    var content: String?,
)
