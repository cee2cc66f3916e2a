/*
 * Parcelable wrapper that reads a nullable list of AI roles from the JSON "data" field.
 */
package com.zalberia.xuance.core.data.network

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Suppress("UNCHECKED_CAST")
@Parcelize
class AiRoleRes(
    @SerializedName("data")
    val data: List<AiRole>?
): Parcelable
