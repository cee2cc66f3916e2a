/*
 * Hosts the room notice editing screen: createIntent packs a RoomNoticeSettingParams into the
 * launch extras, and onCreate passes those same extras to a new RoomNoticeSettingFragment, which
 * unpacks them.
 */
package com.zalberia.xuance.feature.chat_room.room.setting.notice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import com.zackratos.ultimatebarx.ultimatebarx.bean.BarConfig
import com.soltevel.component.activity.BaseActivity
import app.monitor.toBundleWithPrefix

@StabilityInferred(parameters = 0)
class RoomNoticeSettingActivity : BaseActivity() {

	/**
	 * Turns off window fitting, sets light mode and makes the bar background transparent for this
	 * screen.
	 */
	override val barConfig: BarConfig.() -> Unit
		get() = {
			fitWindow = false
			light = true
			background.transparent()
		}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		replaceFragment(RoomNoticeSettingFragment(), intent.extras)
	}

	companion object Launcher {
		fun createIntent(activity: Activity, params: RoomNoticeSettingParams): Intent {
			return Intent(activity, RoomNoticeSettingActivity::class.java).putExtras(params.toBundleWithPrefix())
		}
	}
}
