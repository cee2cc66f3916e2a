/*
 * Describes one gift in JSON form; SerializedName maps id to "giftId" and fileUrl to "file", and
 * fileType and mode go through their enum adapters where those are registered.
 */
package app.chat.content

import com.google.gson.annotations.SerializedName

data class RtcImGiftContentInfo(
    @SerializedName("giftId") val id: String?,
    @SerializedName("serverId") val serverId: String?,
    @SerializedName("count") val count: Int?,
    @SerializedName("file") val fileUrl: String?,
    @SerializedName("width") val width: Int?,
    @SerializedName("height") val height: Int?,
    @SerializedName("fileType") val fileType: FileType?,
    @SerializedName("mode") val mode: GiftMode?,
    @SerializedName("name") val name: String?,
    @SerializedName("boxName") val boxName: String?,
)
