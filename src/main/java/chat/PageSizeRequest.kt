package chat

import serialization.SerializedName

/**
 * Serialized as {"pageSize": n}.
 */
class PageSizeRequest(
    @SerializedName("pageSize") val pageSize: Int
)
