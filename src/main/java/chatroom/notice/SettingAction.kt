/*
 * Typed EventBus of HomeTabState; ChatRoomSettingFragment hands forwarded setting choices to its
 * onEvent.
 */
package chatroom.notice

import app.monitor.EventBus

class SettingAction:EventBus<HomeTabState>()
