/*
 * Request body carrying only the page size, written under the JSON key pageSize.
 */
package chat

import com.google.gson.annotations.SerializedName

class PageSizeRequest(
    @SerializedName("pageSize") val pageSize: Int
)
