package dorteto

import com.google.gson.annotations.SerializedName

/**
 * Request body of selectAvatarByAlbum. A missing check is sent as "yes".
 */
class AlbumAvatarParams {
    @SerializedName("check") // 是否检测; 默认为 yes
    var check: String? /* null */ = null
}
