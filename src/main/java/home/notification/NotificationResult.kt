package home.notification

import com.google.gson.annotations.SerializedName

/** 通知权限结果 */
internal class NotificationResult(
    @SerializedName("errorCode") val errorCode: Int
)
