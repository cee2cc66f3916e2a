package app.archives

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * The saved birth-data archives of user/archives_list (the user's own comes first).
 */
class ArchiveListRes(
    @SerializedName("list")
    val items: List<JsonObject>,
)
