package dorteto

import com.google.gson.annotations.SerializedName

/**
 * Request body of selectAvatarByCamera. A missing check is sent as "yes".
 */
class CameraAvatarParams {
    @SerializedName("check") // 是否检测; 默认为 yes
    var check: String? /* null */ = null // null
}
