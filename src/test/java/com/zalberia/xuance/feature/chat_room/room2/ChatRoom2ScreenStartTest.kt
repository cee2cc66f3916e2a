package com.zalberia.xuance.feature.chat_room.room2

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.router.Route
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.PermissionConfig
import com.soltevel.component.webview.WebViewStartParams
import com.soltevel.permission_coroutine.PermissionFragment
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/** The multi-mic room's screen from the program's start (ChatRoom2StartBase): its dialogs, the user card, the owner's mic. */
class ChatRoom2ScreenStartTest : ChatRoom2StartBase() {
    private val held = ArrayList<() -> Unit>()

    /** Calls to [path] wait (a slow network) until the returned action runs, or the test ends. */
    private fun hold(path: String) = backend.hold(path).also { held += it }

    @After
    fun answerHeld() = held.forEach { it() }

    @Before
    fun framesFollowTheClock() {
        // The loading dialogs' animation runs forever: frames come as the clock runs, not all at once.
        ShadowChoreographer.setPaused(true)
    }

    /** Taps the clickable node holding the last [text] shown (a pop-up's row, over the screen's same text). */
    private fun InRoom.tapLast(text: String) {
        Thread.sleep(300)
        var n: SemanticsNode? = nodes(activity).last { it.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == text } }
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** The action bar's online count opens the online users; a tap on [nickname] there opens its card. */
    private fun InRoom.openCard(nickname: String) {
        tapLast(texts().first { it.endsWith("人在线") })
        until("listed") { state().onlineUsers.any { it.nickname == nickname } }
        idle()
        tapLast(nickname)
        until("card") { state().showUserCard }
    }

    /** A loading dialog (the connecting one or the closable one): its 100dp box over the screen. */
    private fun InRoom.loading(): Boolean {
        val side = (100 * activity.resources.displayMetrics.density).toInt()
        return nodes(activity).any { it.config.contains(SemanticsActions.OnClick) && it.size.width == side && it.size.height == side }
    }

    @Test
    fun fromASeatedGuestsCardAGiftAnAtAndTheHomePageAndFromAnUnseatedOneNotOnTheMic() {
        val room = hostInRoom("free").second
        val seated = other("阿星").apply { enter(room); call("rtc/req_mic_by_pos", "channel_id" to room.get("channel_id").asString) }
        other("小北").enter(room)
        val me = openAsGuest("13800002801", room)
        me.until("seated") { me.seats().any { it.user?.uid == seated.uid } }

        me.openCard("小北")
        me.click("送礼")
        assertEquals("此用户当前未上麦", lastToast())
        assertTrue(me.state().showUserCard)
        me.activity.onBackPressedDispatcher.onBackPressed()
        idle()

        me.openCard("阿星")
        me.click("送礼")
        assertEquals(seated.uid, me.pops().showGiftForUid)
        assertFalse(me.state().showUserCard)
        // The panel's 充值 closes it before the wallet opens.
        me.until("panel") { "充值" in me.texts() }
        me.click("充值")
        assertEquals("", me.pops().showGiftForUid)
        assertEquals(Route.Wallet().url, WebViewStartParams.fromBundle(nextStarted().extras).url)

        me.openCard("阿星")
        me.click("@TA")
        assertTrue(nodes(me.activity).any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "@阿星 " })

        me.openCard("阿星")
        me.click("主页")
        assertEquals(Route.UserHome(seated.uid).url, WebViewStartParams.fromBundle(nextStarted().extras).url)
        assertFalse(me.state().showUserCard)
    }

    @Test
    fun theConnectingDialogShowsWhileTheJoinTakesOver500ms() {
        val room = hostInRoom().second
        val answer = hold("rtc/room_token")
        val me = openAsGuest("13800002802", room, joined = false)
        me.until("connecting shown") { me.loading() }
        assertFalse(me.state().roomJoined)
        answer()
        me.until("joined, the dialog gone") { me.state().roomJoined && !me.loading() }
    }

    @Test
    fun theLoadingDialogShowsWhileTheAnnouncementLoadsAndClosingItCancels() {
        val (host, room) = hostInRoom()
        host.call("rtc/update_channel", "channel_id" to room.get("channel_id").asString, "notice" to "今晚聊星座")
        val me = openAsGuest("13800002803", room)
        val answer = hold("rtc/channel_list")
        me.click("公告")
        assertTrue(me.loading())
        me.activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertFalse(me.loading())
        answer()
        repeat(10) { idle(); Thread.sleep(20) }
        assertFalse("今晚聊星座" in me.texts())
        assertFalse(me.activity.isFinishing)
        // Not closed, the announcement shows once loaded.
        me.click("公告")
        me.until("announcement") { "今晚聊星座" in me.texts() && !me.loading() }
    }

    @Test
    fun aFailedDisbandIsTriedAgainFromTheDialogThatStays() {
        val me = openOwnRoom("13800002804")
        val channel = me.state().roomChannelName
        me.activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue("确认解散夜谈吗" in me.texts())
        backend.refuseNext("rtc/close_room")
        me.click("解散")
        me.until("refused") { !me.state().isDisbanding }
        assertTrue("确认解散夜谈吗" in me.texts())
        assertFalse(me.activity.isFinishing)
        me.click("解散")
        me.until("page closed") { me.activity.isFinishing }
        assertFalse(call("rtc/channel_list", null, "channel_name" to channel).has("room"))
    }

    /** The device user's own room (made before, as by the app), which it opens from home's room list: no record permission yet. */
    private fun ownRoomListenedTo(phone: String, muted: MutableList<Pair<Int, Boolean>>): Pair<String, InRoom> {
        val owner = synchronized(backend) { backend.newAccount().apply { this.phone = phone; isNew = false } }
        val channel = "ch${System.nanoTime()}"
        call("rtc/save_channel_name", owner.token, "name_cn" to "夜谈", "channel_name" to channel, "room_type" to "multi", "up_mic_limit" to "apply")
        // A listener's device in the channel hears the owner's audio stream open (its mute turned off).
        RtcEngine.anotherDevice(RtcEngineConfig().apply {
            mContext = RuntimeEnvironment.getApplication()
            mEventHandler = object : IRtcEngineEventHandler() {
                override fun onUserMuteAudio(uid: Int, mute: Boolean) { muted += uid to mute }
            }
        }).joinChannel("t", channel, null, 1)
        val me = openAsGuest(phone, room(channel))
        me.until("asked") { "上麦需要录音权限，是否允许？" in me.texts() }
        return owner.uid to me
    }

    @Test
    fun theOwnerGrantsTheRecordPermissionOnEntryAndGoesOnTheMic() {
        val muted = ArrayList<Pair<Int, Boolean>>()
        val (uid, me) = ownRoomListenedTo("13800002805", muted)
        assertTrue(muted.isEmpty())
        me.click("确认")
        // The system's prompt, answered as the system does when the user allows.
        val asked = shadowOf(me.activity).lastRequestedPermission.requestedPermissions
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked)
        (me.activity.supportFragmentManager.findFragmentByTag("TAG_Permission_Fragment") as PermissionFragment)
            .onRequestPermissionsResult(11, asked, intArrayOf(PackageManager.PERMISSION_GRANTED))
        me.until("on the mic, the dialog gone") { uid.toInt() to false in muted && "上麦需要录音权限，是否允许？" !in me.texts() }
    }

    @Test
    fun theOwnerRefusingTheRecordPermissionIsToldItIsMissing() {
        val muted = ArrayList<Pair<Int, Boolean>>()
        val (_, me) = ownRoomListenedTo("13800002806", muted)
        me.click("取消")
        assertEquals("缺少录音权限", lastToast())
        assertFalse("上麦需要录音权限，是否允许？" in me.texts())
        assertTrue(muted.isEmpty())
    }

    @Test
    fun cancellingTheMicQueueAsksFirst() {
        val room = hostInRoom().second
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val me = openAsGuest("13800002807", room)
        backend.setAuthenticated(me.state().currentUid)
        me.until("上麦 offered") { "上麦" in me.texts() }
        me.click("上麦")
        me.click("确认")
        me.until("queued") { "麦序" in me.texts() }
        me.click("麦序")
        me.click("取消排麦")
        assertTrue("确定下麦？" in me.texts())
        assertTrue(synchronized(backend) { backend.rooms.values.any { r -> r.lines.any { it.uid == me.state().currentUid } } })
        me.click("确认")
        me.until("off the queue") { synchronized(backend) { backend.rooms.values.none { r -> r.lines.any { it.uid == me.state().currentUid } } } }
    }

    @Test
    fun aGuestReportsTheHostWithAChosenReasonTag() {
        val room = hostInRoom().second
        val me = openAsGuest("13800002808", room)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PermissionConfig.getReadPermissionArray(me.activity, SelectMimeType.ofImage()))
        me.openCard("房主")
        me.click("举报")
        me.click("功能使用")
        me.click("+")
        // The picker (the library's own screen) is started; its user picks one screenshot, answered on the library's result path.
        val shot = File(me.activity.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { path = Uri.fromFile(shot).toString(); mimeType = "image/png" }))
        me.until("picked") { "×" in me.texts() }
        me.click("提交")
        me.until("sent") { backend.feedbackList().isNotEmpty() }
        val sent = backend.feedbackList().last()
        assertEquals(listOf("1", me.state().hostUid, "功能使用"), listOf(sent["fb_type"], sent["uid_to"], sent["short_type"]))
    }

    /** 更多 → 反馈 with only a reason tag chosen (SubmitReportAction: a tag, a text or a file) is stored. */
    @Test
    fun feedbackWithOnlyATagIsStored() {
        val me = openAsGuest("13800002809", hostInRoom().second)
        me.tap(roundButtons(me.activity).last())
        // the menu's 40dp circle above its title
        me.tap(above(me.activity, "反馈"))
        me.click("功能使用")
        me.click("提交")
        me.until("sent") { backend.feedbackList().isNotEmpty() }
        val sent = backend.feedbackList().last()
        assertEquals(listOf("2", "功能使用", ""), listOf(sent["fb_type"], sent["short_type"], sent["content"]))
    }
}
