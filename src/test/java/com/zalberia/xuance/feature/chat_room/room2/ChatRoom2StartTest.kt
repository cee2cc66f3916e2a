package com.zalberia.xuance.feature.chat_room.room2

import android.view.View
import android.view.WindowManager
import app.chat.content.KickoffContent
import app.chat.content.MikeQueueContent
import app.chatroom.R
import app.rtc.micqueue.MicType
import app.monitor.lastClickTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.junit.Test

/** The multi-mic room's view model from the program's start: a host and guests on other devices (ChatRoom2StartBase). */
class ChatRoom2StartTest : ChatRoom2StartBase() {

    /** Item 1: the header's count rises as each guest comes in and falls as one goes; the online list lists who is still in. */
    @Test
    fun theOnlineCountFollowsTheRoomAndTheOnlineList() {
        val (host, room) = hostInRoom()
        val me = openAsGuest("13800002701", room)
        me.until("2 online") { "2人在线" in me.texts() }
        val guest = other("客人").apply { enter(room) }
        me.until("3 online") { "3人在线" in me.texts() }
        guest.leave()
        me.until("fell to 2") { "2人在线" in me.texts() }
        me.click("2人在线")
        me.until("listed") { me.state().onlineUsers.isNotEmpty() }
        assertEquals(setOf(host.uid, me.state().currentUid), me.state().onlineUsers.map { it.uid }.toSet())
        assertTrue("2人在线" in me.texts())
    }

    /** The host disbands (rtc/close_room, as its app does): the guest here is told the room is closed, the other guest's chat room is gone. */
    @Test
    fun aDisbandedRoomTellsEachGuest() {
        val (host, room) = hostInRoom()
        val me = openAsGuest("13800002709", room)
        val guest = other("客人").apply { enter(room) }
        host.call("rtc/close_room", "channel_id" to room.get("channel_id").asString)
        me.until("told") { me.pops().joinErrorAlertState.visible && "夜谈已经被解散" in me.texts() }
        assertNull(guest.im.chatroomManager().getChatRoom(room.get("easemob_room_id").asString))
    }

    /** Item 2: 小窗, then a tap on the float window, brings the room back on the engine the window kept: the chat so far stays, one engine of this device in the channel, 上麦 reported once. */
    @Test
    fun backFromTheFloatWindowKeepsTheChatAndOneEngine() {
        val (host, room) = hostInRoom("free")
        val me = openAsGuest("13800002702", room)
        me.goOnMic()
        me.until("micOn reported") { me.reported("room_mic_up").isNotEmpty() }
        me.send("你好")
        me.until("sent") { "你好" in me.texts() }
        ShadowSettings.setCanDrawOverlays(true)
        me.tap(roundButtons(me.activity).dropLast(1).last())
        assertTrue(me.activity.isFinishing)
        val wm = RuntimeEnvironment.getApplication().getSystemService(WindowManager::class.java)
        lastClickTime = 0L
        Shadow.extract<ShadowWindowManagerImpl>(wm).views.last { it.findViewById<View>(R.id.room_float_avatar) != null }.performClick()
        val back = opened()
        back.until("the chat so far") { "你好" in back.texts() && "下麦" in back.texts() }
        assertEquals(1, host.peers)
        Thread.sleep(1000)
        idle()
        assertEquals(1, back.reported("room_mic_up").size)
    }

    /** Item 3: the account logged out while in the room (home's page finds its token invalid) leaves it with no 已经被解散 alert. */
    @Test
    fun loggingOutInTheRoomShowsNoDisbandAlert() {
        val (host, room) = hostInRoom()
        val me = openAsGuest("13800002703", room)
        me.until("in the channel") { host.peers == 1 }
        page.ask("onTokenInvalid", "{}")
        me.until("left the room") { host.peers == 0 }
        idle()
        assertFalse(me.pops().joinErrorAlertState.visible)
    }

    /** Item 4: a guest off the mic has 上麦 and no mic control (not the host's 禁言 one). */
    @Test
    fun aGuestOffTheMicHasNoMicControl() {
        val me = openAsGuest("13800002704", hostInRoom().second)
        assertTrue("上麦" in me.texts())
        assertNull(me.micControl())
    }

    /** Item 4: the host mutes a seated guest (its line locked, the room told): the guest's mic goes mute, its control says 您已被主持禁言. */
    @Test
    fun theHostMutesASeatedGuestAndTheGuestsMicIsMuted() {
        val (host, room) = hostInRoom("free")
        val me = openAsGuest("13800002705", room)
        me.goOnMic()
        val uid = me.state().currentUid
        host.call("rtc/microphone_lock", "line_id" to host.lineOf(uid).get("id").asString, "uid" to uid, "microphone_lock" to "1")
        host.send(MikeQueueContent(MicType.Normal))
        me.until("muted") { host.muted[uid.toInt()] == true }
        me.tap(me.micControl()!!)
        assertEquals("您已被主持禁言", lastToast())
    }

    /** Item 5: the host invites the guest onto the mic; the guest's app takes the seat, tells the room (mikeQueue) and reports micOn once. */
    @Test
    fun anInviteAcceptedNotifiesTheRoom() {
        val (host, room) = hostInRoom()
        val me = openAsGuest("13800002706", room)
        host.call("rtc/let_user_on_mic", "channel_id" to room.get("channel_id").asString, "line_id" to "", "sess" to room.get("channel_name").asString,
            "target_uid" to me.state().currentUid)
        host.send(MikeQueueContent(MicType.Normal))
        me.until("seated") { "下麦" in me.texts() }
        me.until("the room told") { host.received.any { it.ext()["type"] == "mikeQueue" } }
        me.until("micOn reported") { me.reported("room_mic_up").isNotEmpty() }
        assertEquals(1, me.reported("room_mic_up").size)
    }

    /** Item 6: the host removes the seated guest from the mic (its line deleted, a kickoff, the room told): 您已被主持移除麦席, 上麦 again, an enforced mic-down reported. */
    @Test
    fun aRemovedGuestIsToldSo() {
        val (host, room) = hostInRoom("free")
        val me = openAsGuest("13800002707", room)
        me.goOnMic()
        val uid = me.state().currentUid
        host.call("rtc/microphone", "tag" to "delete", "line_id" to host.lineOf(uid).get("id").asString, "uid" to uid,
            "channel_id" to room.get("channel_id").asString, "channel_name" to room.get("channel_name").asString)
        host.send(KickoffContent(uid))
        host.send(MikeQueueContent(MicType.Normal))
        me.until("told") { lastToast() == "您已被主持移除麦席" }
        me.until("上麦 again") { "上麦" in me.texts() }
        me.until("reported") { me.reported("room_mic_down").any { it.get("cause").asString == "enforce" } }
    }

    /** Item 7: the panel shows each gift's price; a blind box sent to the host shows, in the chat, what it opened: one message named after the box, reported as a gift sent. */
    @Test
    fun aBlindBoxShowsWhatItOpened() {
        val (host, room) = hostInRoom()
        val me = openAsGuest("13800002708", room)
        me.tap(me.giftButton())
        me.until("the panel") { "神秘宝箱" in me.texts() && "--" !in me.texts() }
        // each gift's price in yuan, as the balance (1000)
        assertTrue(listOf("10", "50", "200", "100", "1000").all { it in me.texts() })
        me.click("神秘宝箱")
        me.click("赠送")
        me.until("shown") { me.texts().any { Regex("送出了神秘宝箱，开出了(玫瑰|星星|水晶球)").containsMatchIn(it) } }
        me.until("the host got it") { host.received.count { it.ext()["type"] == "gift" } == 1 }
        me.until("reported") { me.reported("room_gift_send").size == 1 }
    }
}
