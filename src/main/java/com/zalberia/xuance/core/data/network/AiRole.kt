/*
 * Parcelable AI role that Gson parses and that carries only a nullable id.
 */
package com.zalberia.xuance.core.data.network

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.google.gson.annotations.SerializedName

@Suppress("UNCHECKED_CAST")
@Parcelize
class AiRole(
    @SerializedName("id")
    val id: String?
): Parcelable
