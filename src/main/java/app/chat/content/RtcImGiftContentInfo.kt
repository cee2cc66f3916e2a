package app.chat.content

import r6.c_2

/**
 * Data class, so equality compares all ten fields, including both enum values.
 */
data class RtcImGiftContentInfo(
    @c_2("giftId") val id: String?,
    @c_2("serverId") val serverId: String?,
    @c_2("count") val count: Int?,
    @c_2("file") val fileUrl: String?,
    @c_2("width") val width: Int?,
    @c_2("height") val height: Int?,
    @c_2("fileType") val fileType: FileType?,
    @c_2("mode") val mode: GiftMode?,
    @c_2("name") val name: String?,
    @c_2("boxName") val boxName: String?,
)
