/*
 * Reads the RoomNoticeSettingParams that the activity passed as arguments, stores them in the
 * injector map and returns a RoomNoticeSettingPresenter to drive DialogTypes.noticeSettingLayout.
 */
package com.zalberia.xuance.feature.chat_room.room.setting.notice

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import app.chat.binding.RoomNoticeSettingPresenter
import app.chatroom.DialogTypes
import com.soltevel.mvp.PresenterFragment
import app.monitor.getParcelableWithPrefix
import presenter.Presenter

@StabilityInferred(parameters = 0)
class RoomNoticeSettingFragment : PresenterFragment() {

	override fun getLayoutResId(): Int = DialogTypes.noticeSettingLayout

	override suspend fun initPresenter(
		contentView: View,
		extraInjector: MutableMap<String, Any>,
	): Presenter {
		// Without start params there is nothing to edit, so the screen is closed.
		val params = arguments?.let { getParcelableWithPrefix(RoomNoticeSettingParams::class.java, it) }
			?: run {
				activity?.finish()
				// A bare Presenter is still returned because the function must yield one even
				// while the activity is finishing.
				return Presenter()
			}
		// Whatever reads the params from the injector must use exactly this key string.
		extraInjector["feature:chat_room:RoomNoticeStartParams"] = params
		return RoomNoticeSettingPresenter()
	}
}
