package app.chat.binding

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.annotation.ConfigHolder
import app.binding.core.InjectParams
import app.chatroom.ChatRoomApi
import app.chatroom.DialogTypes
import app.network.StubBackendTest
import app.result.ApiResult
import callbacks.ServiceLocator
import chatroom.R
import com.soltevel.component.NoHooks
import com.soltevel.component.activity.BaseActivity
import com.soltevel.mvp.bindPresenter
import com.zalberia.xuance.feature.chat_room.room.setting.notice.RoomNoticeSettingParams
import com.zalberia.xuance.model.room.XChannelRoom
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The room-notice editor (RoomNoticeSettingPresenter in its layout), against the stub backend. Until the chat-room
 * injector table is in the build, the test fills the presenter the way RoomNoticeInjector does.
 */
class RoomNoticeEditorTest : StubBackendTest() {

    private fun until(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    private fun ownerRoom(): XChannelRoom = runBlocking {
        login("13800000301")
        val channel = "ch${System.nanoTime()}"
        api<ChatRoomApi>().saveChannelName("夜谈", channel, "1v1", "apply").execute()
        (api<ChatRoomApi>().channelInfo(channel).execute() as ApiResult.Success).data.data.room!!
    }

    private fun openEditor(room: XChannelRoom): Pair<BaseActivity, View> {
        ServiceLocator.register(ChatRoomApi::class.java, lazy { api<ChatRoomApi>() })
        ConfigHolder.setup(NoHooks)
        val controller = Robolectric.buildActivity(BaseActivity::class.java)
        controller.get().setTheme(com.zalberia.xuance.R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = controller.setup().get()
        val view = LayoutInflater.from(activity).inflate(DialogTypes.noticeSettingLayout, null)
        activity.setContentView(view)
        val params = RoomNoticeSettingParams(room.channelName.orEmpty(), room.channelId.orEmpty(), room.notice.orEmpty())
        val presenter = RoomNoticeSettingPresenter()
        val inject = InjectParams(mapOf("framework:mvp:Activity" to activity, "feature:chat_room:RoomNoticeStartParams" to params))
        RoomNoticeInjector.bind(presenter, inject)
        presenter.bindPresenter(view, inject, activity.lifecycle)
        shadowOf(Looper.getMainLooper()).idle()
        return activity to view
    }

    @Test
    fun theOwnerSavesANoticeAndTheEditorReturnsIt() {
        val room = ownerRoom()
        val (activity, view) = openEditor(room)

        view.findViewById<EditText>(R.id.notice_setting_input).setText("  今晚十点聊星座  ")
        assertEquals("11/100", view.findViewById<TextView>(R.id.notice_setting_input_len).text.toString())
        view.findViewById<View>(R.id.notice_setting_confirm).performClick()
        until("the editor closes") { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("今晚十点聊星座", runBlocking {
            (api<ChatRoomApi>().channelInfo(room.channelName!!).execute() as ApiResult.Success).data.data.room!!.notice
        })
    }

    @Test
    fun aBlankNoticeIsRefusedWithoutARequest() {
        val (activity, view) = openEditor(ownerRoom())

        view.findViewById<EditText>(R.id.notice_setting_input).setText("   ")
        view.findViewById<View>(R.id.notice_setting_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aNoticeFailingTheTextCheckIsNotSaved() {
        val room = ownerRoom()
        val (activity, view) = openEditor(room)

        view.findViewById<EditText>(R.id.notice_setting_input).setText("公告赌博")
        view.findViewById<View>(R.id.notice_setting_confirm).performClick()
        Thread.sleep(300)
        until("the check returns") { shadowOf(Looper.getMainLooper()).isIdle }

        assertFalse(activity.isFinishing)
        assertTrue(runBlocking {
            (api<ChatRoomApi>().channelInfo(room.channelName!!).execute() as ApiResult.Success).data.data.room!!.notice.isNullOrEmpty()
        })
    }
}
