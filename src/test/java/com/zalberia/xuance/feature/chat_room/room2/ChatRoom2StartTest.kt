package com.zalberia.xuance.feature.chat_room.room2

import android.view.View
import android.view.WindowManager
import app.chatroom.R
import app.monitor.lastClickTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.junit.Test

/** The multi-mic room's view model from the program's start: a host and guests on other devices (ChatRoom2StartBase). */
class ChatRoom2StartTest : ChatRoom2StartBase() {

    /** Item 1: the header's count rises as each guest comes in, falls as one goes, and takes the online list's size when it is fetched. */
    @Test
    fun theOnlineCountFollowsTheRoomAndTheOnlineList() {
        val host = other("房主")
        val room = host.createRoom().also { host.enter(it) }
        val me = openAsGuest("13800002701", room)
        me.until("2 online") { "2人在线" in me.texts() }
        val guest = other("客人").apply { enter(room) }
        me.until("3 online") { "3人在线" in me.texts() }
        // one more is in the room for the backend before its chat has joined: the online list shows four
        other("路人").call("rtc/join_success", "channel_id" to room.get("channel_id").asString)
        me.click("3人在线")
        me.until("4 online") { "4人在线" in me.texts() }
        assertEquals(4, me.state().onlineUsers.size)
        me.vm.handleUserIntent(app.chatroom2.RoomEvent.DismissDialog)
        guest.leave()
        me.until("fell to 2") { "2人在线" in me.texts() }
    }

    /** Item 2: 小窗, then a tap on the float window, brings the room back on the engine the window kept: the chat so far stays, one engine of this device in the channel. */
    @Test
    fun backFromTheFloatWindowKeepsTheChatAndOneEngine() {
        val host = other("房主")
        val room = host.createRoom().also { host.enter(it) }
        val me = openAsGuest("13800002702", room)
        me.send("你好")
        me.until("sent") { "你好" in me.texts() }
        ShadowSettings.setCanDrawOverlays(true)
        me.tap(roundButtons(me.activity).dropLast(1).last())
        assertTrue(me.activity.isFinishing)
        val wm = RuntimeEnvironment.getApplication().getSystemService(WindowManager::class.java)
        lastClickTime = 0L
        Shadow.extract<ShadowWindowManagerImpl>(wm).views.last { it.findViewById<View>(R.id.room_float_avatar) != null }.performClick()
        val back = opened()
        back.until("the chat so far") { "你好" in back.texts() }
        assertEquals(1, host.peers)
    }

    /** Item 3: the account logged out while in the room (home's page finds its token invalid) leaves it with no 已经被解散 alert. */
    @Test
    fun loggingOutInTheRoomShowsNoDisbandAlert() {
        val host = other("房主")
        val room = host.createRoom().also { host.enter(it) }
        val me = openAsGuest("13800002703", room)
        me.until("in the channel") { host.peers == 1 }
        page.ask("onTokenInvalid", "{}")
        me.until("left the room") { host.peers == 0 }
        idle()
        assertFalse(me.pops().joinErrorAlertState.visible)
    }
}
