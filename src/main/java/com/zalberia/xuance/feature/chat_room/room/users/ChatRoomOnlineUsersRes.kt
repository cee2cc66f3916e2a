/*
 * Gson and Parcelable model of the online users response. Both fields are nullable, so an absent
 * key arrives as null.
 */
package com.zalberia.xuance.feature.chat_room.room.users

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.zalberia.xuance.component.account.model.AppUser
import kotlinx.parcelize.Parcelize

@Parcelize
@StabilityInferred(parameters = 0)
class ChatRoomOnlineUsersRes(
	@SerializedName("users")
	val users: List<AppUser>?,
	@SerializedName("channelExist")
	val channelExist: Boolean?
) : Parcelable
