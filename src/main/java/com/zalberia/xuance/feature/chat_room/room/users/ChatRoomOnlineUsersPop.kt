/*
 * Opens the online users list as a slide-up bottom panel over the given activity under the tag
 * onlineUsersPop. On bind it passes the room start params and the RtcEngine2 through the injector
 * map, then attaches an OnlineUsersPopPresenter.
 */
package com.zalberia.xuance.feature.chat_room.room.users

import androidx.compose.runtime.internal.StabilityInferred
import app.chatroom.DialogTypes
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import com.soltevel.component.activity.BaseActivity
import com.soltevel.component.dialog.slidebottom.SlideBottomComponent
import app.dialog4.DialogStyle
import app.chatroom.rtc.RtcEngine2
import app.dialog3.showSlideBottomComponent
import app.room.users.OnlineUsersPopPresenter

@StabilityInferred(parameters = 0)
class ChatRoomOnlineUsersPop : SlideBottomComponent() {

	companion object {
		fun show(startParams: ChatRoomStartParams, activity: BaseActivity, rtcEngine: RtcEngine2) {
			val fragmentManager = activity.supportFragmentManager
			activity.showSlideBottomComponent(
				null,
				fragmentManager,
				"onlineUsersPop",
				DialogTypes.onlineUsersLayout
			) {
				configBlock = {
					style = DialogStyle(null, true, true, true)
					onBind { _, extraInjector ->
						extraInjector["feature:chat_room:RoomStartParams"] = startParams
						extraInjector["feature:chat_room:RtcEngine"] = rtcEngine
					}
					fragmentFactory = { ChatRoomOnlineUsersPop() }
					addBlock {
						OnlineUsersPopPresenter()
					}
				}
			}
		}
	}
}
