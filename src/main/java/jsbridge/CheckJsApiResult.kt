package jsbridge

import com.google.gson.annotations.SerializedName

/**
 * Maps every API name the page asked about to whether it is registered.
 */
class CheckJsApiResult(
    @SerializedName("checkResult")
    val checkResult: Map<String, Boolean>
)
