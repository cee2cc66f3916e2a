/*
 * Robolectric tests of the room owner's tools in ChatRoomActivity, run against the stub backend of
 * StubBackendTest. Each test calls ownerOpens, which creates a room through ChatRoomApi, restores
 * the owner's login and builds the activity. It then waits for the room header before returning.
 * Taps go through click, and sheets and alerts are found by fragment tag through dialog. Results
 * are checked against the pages' views, their started intents and backend.rooms. Every controller
 * built goes into pages so that leave() can tear it down after the test.
 */
package com.zalberia.xuance.feature.chat_room.room

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.chatroom.ChatRoomApi
import app.chatroom.ChatRoomPlugin
import app.chatroom.R
import app.dorvarel.DorvaRelWindowManager
import app.init.AppRtcApiService
import app.init.RtcInitWithAccount
import app.monitor.lastClickTime
import app.network.StubBackendTest
import app.result.ApiResult
import app.thirdparty.WidgetInitTask
import app.ui.ToastManager
import callbacks.ServiceLocator
import com.zalberia.xuance.feature.chat_room.room.setting.notice.RoomNoticeSettingActivity
import com.zalberia.xuance.feature.chat_room.room.setting.notice.RoomNoticeSettingResult
import com.zalberia.xuance.model.room.XChannelRoom
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The room owner's tools, from the owner's own voice room: disbanding from the settings sheet, and the notice editor. */
class RoomOwnerToolsTest : StubBackendTest() {
    /**
     * A controller that fails to pause, stop or destroy is skipped by runCatching, so the pages
     * after it are still torn down.
     */
    private val pages = ArrayList<ActivityController<out Activity>>()

    /**
     * Moves the main looper's clock forward by ms and runs what falls due, so posted work and
     * short delays happen without real waiting.
     */
    private fun idle(ms: Long = 10) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Hands the base class's until a 15 000 ms bound and the wait's name.
     */
    private fun until(what: String, cond: () -> Boolean) = until(what, 15_000, cond = cond)

    @Before
    fun startRtc() {
        // Runs before every test, so each opened room has the chat room plugin started and the
        // toast style set.
        startRooms(ChatRoomPlugin())
        ToastManager.setToastStyle(RuntimeEnvironment.getApplication(), WidgetInitTask.DefaultStyleConfigImpl())
    }

    @After
    fun leave() {
        // The float window is closed before the pages are torn down.
        DorvaRelWindowManager.close("test end", null)
        pages.forEach { runCatching { it.pause().stop().destroy() } }
        idle()
    }

    /** The owner makes a room through the app's API and opens it as the room list's join does. */
    private fun ownerOpens(before: (XChannelRoom) -> Unit = {}): Pair<XChannelRoom, ChatRoomActivity> {
        login("13800000311")
        // nanoTime makes a new channel name for each call, so a room made by an earlier test in
        // the same backend cannot match it.
        val channel = "ch${System.nanoTime()}"
        val api = ServiceLocator.get(ChatRoomApi::class.java)
        runBlocking { api.saveChannelName("夜谈", channel, "1v1", "apply").execute() }
        // The cast fails if the call did not succeed, and room!! fails if the backend answered no
        // room, so the test stops here rather than later.
        val room = ((runBlocking { api.channelInfo(channel).execute() }) as ApiResult.Success).data.data.room!!
        before(room)
        // The owner logs in again because before may log in other accounts: the queue test logs in
        // three more. The session has to be the owner's again before RTC init and the room screen.
        login("13800000311")
        RtcInitWithAccount.init()
        val intent = ChatRoomActivity.createIntent(RuntimeEnvironment.getApplication(), ChatRoomStartParams(room, ""))
        val controller = Robolectric.buildActivity(ChatRoomActivity::class.java, intent)
        // setup() runs onCreate, so the AppCompat theme has to be set before it.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        controller.setup()
        pages += controller
        val activity = controller.get()
        // The header shows the room's name only once the room has loaded.
        until("room header") { activity.findViewById<TextView>(R.id.room_name)?.text?.toString() == "夜谈" }
        return room to activity
    }

    private fun click(v: View) {
        // lastClickTime is set to 0 before each tap, so taps made a few milliseconds apart are not
        // dropped by any interval check that reads it.
        lastClickTime = 0L
        v.performClick()
        idle()
    }

    /**
     * Returns null while no fragment has the tag, when it is not a DialogFragment, or when it has
     * no dialog yet.
     */
    private fun dialog(activity: Activity, tag: String): Dialog? =
        ((activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog

    /** Opens the settings sheet and taps the item titled [title]. */
    private fun pickSetting(activity: ChatRoomActivity, @StringRes title: Int) {
        click(activity.findViewById(R.id.settingEntry))
        val name = activity.getString(title)
        // Only the list's attached children are searched, so item() stays null until the sheet is
        // shown and the row is laid out.
        fun item(): View? = dialog(activity, "roomSettingPop")?.findViewById<RecyclerView>(R.id.settingList)?.let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.setting_item_title)?.text?.toString() == name }
        }
        until("setting $name") { item() != null }
        // The tap goes to the row's root view, not to its title text.
        click(item()!!.findViewById(R.id.settingItemRoot))
    }

    @Test
    fun theOwnerDisbandsTheRoomFromTheSettingsSheet() {
        val (room, activity) = ownerOpens()
        pickSetting(activity, R.string.room_setting_disband)

        // The alert is looked up again on each call because its fragment may appear only after a
        // looper turn.
        fun alert() = dialog(activity, "alertDialogComponent_roomDestroyedAlert")
        until("confirm alert") { alert()?.findViewById<TextView>(R.id.room_alert_title)?.text?.toString() == "确认解散${room.name}吗" }
        click(alert()!!.findViewById(R.id.room_alert_positive))
        until("room closed") { activity.isFinishing }
        // No room with that channel name remains on the backend, so the disband reached the
        // server.
        assertFalse(backend.rooms.values.any { it.channelName == room.channelName })
    }

    @Test
    fun aPinnedUserGoesAheadOfTheQueueButBehindTheOneCalledToTheMic() {
        val rtcApi = ServiceLocator.getTypeService(AppRtcApiService::class.java)
        val queued = ArrayList<String>()
        val (_, activity) = ownerOpens { r ->
            for (phone in listOf("13800000312", "13800000313", "13800000314")) {
                queued += login(phone).nickname!!
                runBlocking { rtcApi.addMikQueue(r.easemobRoomId!!, r.channelId!!, "1", "100").execute() }
            }
        }
        click(activity.findViewById(R.id.room_mic_queue_entrance))
        // The list is measured and laid out at 1080 × 1920 on each call so that it creates its
        // child rows.
        fun rows(): List<View> = dialog(activity, "micQueuePop")?.findViewById<RecyclerView>(R.id.mic_queue_list)?.let { list ->
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            (0 until list.childCount).map(list::getChildAt)
        }.orEmpty()
        fun names() = rows().map { it.findViewById<TextView>(R.id.mic_queue_item_nickname).text.toString() }
        // The queue lists the users in the order they joined it.
        until("the queue pop") { names() == queued }
        // the first is called to the mic; the second is already next: only from the third on can one be pinned
        assertEquals(listOf(false, false, true), rows().map { it.findViewById<View>(R.id.mic_queue_item_sticky).isEnabled })
        // Pinning the third of the users A, B and C gives A, C, B. The pinned user goes ahead of B
        // but stays behind A, who is called to the mic.
        click(rows()[2].findViewById(R.id.mic_queue_item_sticky))
        until("pinned") { names() == listOf(queued[0], queued[2], queued[1]) }
    }

    @Test
    fun aRoomWithoutANoticeOpensTheEditorForTheFirstOne() {
        val (_, activity) = ownerOpens()
        pickSetting(activity, R.string.room_setting_notice)
        // A started activity here means that the notice item opened the editor.
        until("notice editor") { shadowOf(activity).peekNextStartedActivity() != null }
    }

    @Test
    fun theNoticeEditorRefusesBlankAndLongTextAndSavesTheNotice() {
        val (room, activity) = ownerOpens()
        val stored = backend.rooms.values.single { it.channelName == room.channelName }
        // The notice is set on the backend's room before the settings open, so the editor starts
        // filled with it.
        stored.notice = "欢迎"
        pickSetting(activity, R.string.room_setting_notice)
        until("notice editor") { shadowOf(activity).peekNextStartedActivity() != null }
        // The editor is built from the intent that the room page started, as the system would
        // start it.
        val editorPage = Robolectric.buildActivity(RoomNoticeSettingActivity::class.java, shadowOf(activity).nextStartedActivity)
        editorPage.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        editorPage.setup()
        pages += editorPage
        val editor = editorPage.get()
        idle()
        val input = editor.findViewById<EditText>(R.id.notice_setting_input)
        assertEquals("欢迎", input.text.toString())

        // Spaces alone are refused: a toast is shown and the editor stays open.
        input.setText("   ")
        click(editor.findViewById(R.id.notice_setting_confirm))
        assertEquals("不能为空", lastToast())
        assertFalse(editor.isFinishing)

        input.setText("长".repeat(120))
        idle()
        // 120 characters are typed, but the counter reads 100/100, so the field keeps only 100.
        assertEquals("100/100", editor.findViewById<TextView>(R.id.notice_setting_input_len).text.toString())

        // The surrounding spaces are trimmed before saving, as the stored notice and the returned
        // result show.
        input.setText(" 今晚聊星座 ")
        click(editor.findViewById(R.id.notice_setting_confirm))
        until("saved") { editor.isFinishing }
        assertEquals("今晚聊星座", stored.notice)
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // The result intent carries the new notice for the room page.
        assertEquals("今晚聊星座", RoomNoticeSettingResult.fromIntent(shadowOf(editor).resultIntent)!!.newNotice)
    }
}
