/*
 * Holds one record that Gson builds from JSON. Each property reads the key named in its
 * SerializedName annotation. Parcelize makes it Parcelable, so it can be put in a Bundle or
 * Intent.
 */
package com.zalberia.xuance.feature.chat_room.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
class TaluoXipaiItem(
    @SerializedName("id") val taluoId: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("explain") val explain: String?,
    @SerializedName("negative") val negative: Int,
    @SerializedName("pic_url") val picUrl: String?,
    @SerializedName("pic_url2") val picUrl2: String?,
    @SerializedName("work") val work: String?,
    @SerializedName("love") val love: String?,
    @SerializedName("friend") val friend: String?,
    @SerializedName("affection") val affection: String?,
) : Parcelable
