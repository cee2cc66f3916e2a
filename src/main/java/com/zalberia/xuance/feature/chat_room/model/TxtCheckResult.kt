/*
 * Holds a text-check response parsed by Gson: the filtered text and the shumei_msg message. Both
 * are nullable and made Parcelable through Parcelize.
 */
package com.zalberia.xuance.feature.chat_room.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
class TxtCheckResult(
    @SerializedName("filtered_text")
    val filteredText: String?,
    @SerializedName("shumei_msg")
    val shumeiMsg: String?
) : Parcelable
