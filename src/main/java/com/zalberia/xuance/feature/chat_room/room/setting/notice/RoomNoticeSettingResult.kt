/*
 * Carries the edited notice back from the settings screen: toResultIntent writes it into a fresh
 * Intent's extras, and fromIntent reads it back with the matching prefixed lookup.
 */
package com.zalberia.xuance.feature.chat_room.room.setting.notice

import android.content.Intent
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.parcelize.Parcelize
import app.monitor.getParcelableWithPrefix
import app.monitor.toBundleWithPrefix

@Parcelize
@StabilityInferred(parameters = 0)
class RoomNoticeSettingResult(
	val newNotice: String
) : Parcelable {
	companion object {
		fun fromIntent(intent: Intent?): RoomNoticeSettingResult? {
			// A null intent or an intent without extras both give null.
			if (intent == null) return null
			return intent.extras?.let { getParcelableWithPrefix(RoomNoticeSettingResult::class.java, it) }
		}
	}

	fun toResultIntent(): Intent {
		return Intent().putExtras(toBundleWithPrefix())
	}
}
