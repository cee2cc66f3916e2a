package com.zalberia.xuance.core.data.network

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import r6.SerializedName

/**
 * id is nullable, so a response without it still parses.
 */
@Suppress("UNCHECKED_CAST")
@Parcelize
class AiRole(
    @SerializedName("id")
    val id: String?
): Parcelable
