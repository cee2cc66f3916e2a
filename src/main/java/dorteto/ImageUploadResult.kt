/*
 * Gson reply for selectAndUploadImage, carrying uploaded URLs and the joined failure messages.
 */
package dorteto

import com.google.gson.annotations.SerializedName

class ImageUploadResult(@field:SerializedName("urls") // 地址数组
    val urls: List<String>?, // string[]

    @field:SerializedName("errorInfo") // 错误信息
    val errorInfo: String?
)
