/*
 * Launch arguments for the notice settings screen, carried through intent extras as a Parcelable.
 */
package com.zalberia.xuance.feature.chat_room.room.setting.notice

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.Parcelize

@Parcelize
@StabilityInferred(parameters = 0)
class RoomNoticeSettingParams(
	val channelName: String,
	val channelId: String,
	val notice: String,
) : Parcelable
