package app.chat.binding

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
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
import com.soltevel.inject.annotation.InjectorMapping
import com.soltevel.mvp.bindPresenter
import com.zalberia.xuance.feature.chat_room.room.setting.notice.RoomNoticeSettingParams
import com.zalberia.xuance.model.room.XChannelRoom
import kotlinx.coroutines.runBlocking
import service.registry.ImplementationRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The room-notice editor (RoomNoticeSettingPresenter in its layout), against the stub backend. Until the chat-room
 * injector table is in the build, the test fills the presenter the way RoomNoticeInjector does. Saving shows the
 * loading dialog, whose presenter has no injector in the build yet, so only the blank-input rule is covered here.
 */
class RoomNoticeEditorTest : StubBackendTest() {

    @Suppress("UNCHECKED_CAST")
    private val tables = ImplementationRegistry::class.java.getDeclaredField("implementations").apply { isAccessible = true }
        .get(ImplementationRegistry.getInstance()) as MutableMap<String, MutableSet<String>>
    private var appInjectorTables: MutableSet<String>? = null

    /** Only the injector tables that are in the build (as RegistryTest does), so InjectorRegistry can start. */
    @Before
    fun useInBuildInjectorTables() {
        appInjectorTables = tables[InjectorMapping::class.java.name]
        tables[InjectorMapping::class.java.name] = mutableSetOf(
            "com.zalberia.xuance.core.statistic.InjectorMappingImpl",
            "com.soltevel.framework.paging.InjectorMappingImpl",
        )
    }

    @After
    fun restoreInjectorTables() {
        appInjectorTables?.let { tables[InjectorMapping::class.java.name] = it }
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
    fun aBlankNoticeIsRefusedWithoutARequest() {
        val (activity, view) = openEditor(ownerRoom())

        view.findViewById<EditText>(R.id.notice_setting_input).setText("   ")
        view.findViewById<View>(R.id.notice_setting_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("不能为空", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }
}
