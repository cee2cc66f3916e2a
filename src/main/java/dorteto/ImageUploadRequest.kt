package dorteto

import com.google.gson.annotations.SerializedName

/**
 * Gson body of selectAndUploadImage. Every field may be absent, and the bridge defaults each one.
 */
class ImageUploadRequest {
    @SerializedName("sourceType") // 来源类型，可以为 'camera' 也可以为 'album'
    var sourceType /* camera,album */: String? /* null */ = null

    @SerializedName("imageCount") // 期望获得的图片数量
    var imageCount: Int? /* null */ = null

    @SerializedName("compress") // 是否压缩
    var compress: Boolean? /* null */ = null

    @SerializedName("check") // 是否检测; 默认为 yes
    var check: String? /* null */ = null
}
