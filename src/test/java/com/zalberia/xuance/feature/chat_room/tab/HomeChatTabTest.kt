/*
 * Robolectric tests that drive the chat-room parts of home against the stub backend and check
 * which room a click or bridge call opens. chatTab logs a user in, builds HomeActivity, then
 * mounts the Online tab entry's page fragment over the content view; h5Tab builds home, switches
 * its host to the SOS web page and wraps its WebView in a BridgePage. Each test then clicks views
 * or sends bridge messages, polls with until, and reads the next started intent. openedRoom pulls
 * the ChatRoomStartParams room out of that intent for the assertions.
 */
package com.zalberia.xuance.feature.chat_room.tab

import android.app.AlertDialog.BUTTON_POSITIVE
import android.content.Intent
import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import account.AccountComponent
import app.chatroom.ChatRoomApi
import app.chatroom.R
import app.home.tabs2.HomeTab
import app.home.tabs2.TabEntry
import app.monitor.getParcelableWithPrefix
import app.network.StubBackendTest
import app.result.ApiResult
import app.service.ServiceRegistry
import callbacks.ServiceLocator
import com.zalberia.xuance.feature.chat_room.create.CreateRoomActivity
import com.zalberia.xuance.feature.chat_room.room.ChatRoomActivity
import com.soltevel.component.webview.WebViewFragment
import com.zalberia.xuance.app.web.BridgePage
import com.zalberia.xuance.feature.home.main.HomeActivity
import com.zalberia.xuance.feature.home.main.HomeHostFragment
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import com.zalberia.xuance.services.home.HomeStartParams
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The voice-room tab of home (在线 / 1v1, from the Online TabEntry), logged in, against the stub backend. */
class HomeChatTabTest : StubBackendTest() {
    /**
     * A getter, so each use reads Robolectric's current application rather than one captured when
     * the test object was built.
     */
    private val application get() = RuntimeEnvironment.getApplication()

    /**
     * Runs main-looper tasks that are due within the next 50 ms; every setup step is followed by
     * this so posted view and fragment work has happened.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun until(what: String, cond: () -> Boolean) = until(what, 15_000, 50, cond)

    @Before
    fun consent() {
        consentedHome()
    }

    /** Home for a logged-in user, with the page of the Online tab entry shown in it as a tab host shows it. */
    private fun chatTab(): HomeActivity {
        // The user returned by login goes into AccountComponent so the home built next sees a
        // logged-in account.
        AccountComponent.currentUser = login("13800000701")
        val intent = HomeActivity.buildIntentFromContext(application, HomeStartParams(HomeTab.Main, false))
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        idle()
        // Takes the first registered TabEntry of type Online; first() throws if none is
        // registered, failing the test.
        val entry = ServiceRegistry.collect(TabEntry::class.java).first { it.type == HomeTab.Online }
        // The !! fails the test if the entry gives no tab view; newInstance needs the page class
        // to have a public no-argument constructor.
        val page = entry.createTabView(home.currentFragment as HomeHostFragment)!!.fragmentClass.newInstance()
        // commitNow adds the page synchronously over the content root, so its views can be found
        // through home.findViewById.
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        idle()
        return home
    }

    private fun started(home: HomeActivity, what: Class<*>): Intent {
        // Checks the activity's started-activity queue first, then the application's; both reads
        // consume the intent, and if neither has one the null makes the test fail.
        val intent = shadowOf(home).nextStartedActivity ?: shadowOf(application).nextStartedActivity
        assertEquals(what.name, intent.component!!.className)
        return intent
    }

    /**
     * The start params sit under a prefixed key in the extras; either !! fails the test if the
     * extras or the params are missing.
     */
    private fun openedRoom(intent: Intent) = getParcelableWithPrefix(ChatRoomStartParams::class.java, intent.extras!!)!!.room

    @Test
    fun theOnlineListShowsTheRoomsAndATapOpensOne() {
        login("13800000702")
        // The room is saved before home is built, so the first page load of the list can include
        // it.
        runBlocking { ServiceLocator.get(ChatRoomApi::class.java).saveChannelName("夜谈", "ch702", "1v1", "apply").execute() }
        val home = chatTab()
        val list = home.findViewById<RecyclerView>(com.zalberia.xuance.R.id.rv_paging)
        // Rooms with more members come first: the row is found by its name.
        val row = { (0 until list.childCount).map(list::getChildAt).firstOrNull { it.findViewById<android.widget.TextView>(R.id.room_item_room_name)?.text?.toString() == "夜谈" } }
        until("the room row") { row() != null }

        row()!!.findViewById<View>(R.id.room_item_cover).performClick()
        assertEquals("ch702", openedRoom(started(home, ChatRoomActivity::class.java)).channelName)
    }

    @Test
    fun creatingARoomSavesItAndOpensIt() {
        val home = chatTab()
        tap(home.findViewById(R.id.create_room))
        val create = Robolectric.buildActivity(CreateRoomActivity::class.java, started(home, CreateRoomActivity::class.java)).setup().get()
        idle()
        // The padded name is checked as "星空" further down, so creation is expected to trim it.
        create.findViewById<EditText>(R.id.room_create_name_input).setText("  星空  ")
        tap(create.findViewById(R.id.room_create_btn))
        // The confirm alert lives in a DialogFragment; alertButton stays null until its dialog
        // exists.
        until("the confirm alert") { alertButton(create) != null }
        tap(alertButton(create)!!)
        repeat(2) { // room type, then mic permission: the first entry of each
            // The idle after each positive click lets the next picker be shown before this poll
            // looks for it.
            until("a picker") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            val picker = ShadowDialog.getLatestDialog() as AlertDialog
            picker.getButton(BUTTON_POSITIVE).performClick()
            idle()
        }
        // peek leaves the intent queued, so nextStartedActivity on the next line still returns it.
        until("the room opens") { shadowOf(create).peekNextStartedActivity() != null }
        val room = openedRoom(shadowOf(create).nextStartedActivity)
        assertEquals("星空", room.nameCn)
        val saved = runBlocking { ServiceLocator.get(ChatRoomApi::class.java).channelInfo(room.channelName!!).execute() }
        // The first room-type entry, picked above, is what the backend stores as "make_friend".
        assertEquals("make_friend", ((saved as ApiResult.Success).data.data.room!!).roomType)
    }

    /** A tap with no earlier one near it: setDuplicateClickListener drops any tap within 500 ms of the last (one time for all views). */
    private fun tap(view: View) {
        // lastClickTime is one global value, so setting it to 0 makes any earlier tap, in this
        // test or another, too old to block this one.
        app.monitor.lastClickTime = 0L
        view.performClick()
    }

    /**
     * Scans every fragment for a DialogFragment whose dialog holds the positive button; returns
     * null while no such dialog is shown.
     */
    private fun alertButton(activity: CreateRoomActivity): View? = activity.supportFragmentManager.fragments
        .firstNotNullOfOrNull { (it as? DialogFragment)?.dialog?.findViewById(R.id.room_alert_positive) }

    /** Home's SOS tab, an H5 page, loaded and talking through the bridge as the page's script would. */
    private fun h5Tab(phone: String): Pair<HomeActivity, BridgePage> {
        AccountComponent.currentUser = login(phone)
        // Granted before the activity is built, so a permission check during the flow finds it
        // already held.
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val intent = HomeActivity.buildIntentFromContext(application, HomeStartParams(HomeTab.Main, false))
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        idle()
        val host = home.currentFragment as HomeHostFragment
        host.setTab("test", HomeTab.SOS, null)
        idle()
        // Assumes the fragment at index 1 of the host is the WebViewFragment after the switch; the
        // cast fails the test otherwise.
        val page = BridgePage((host.getFragment(1) as WebViewFragment).webView)
        // The page is marked loaded at this URL before any bridge message is sent.
        page.loaded("https://h5.test/")
        return home to page
    }

    @Test
    fun anH5PageCreatesARoomThroughTheBridge() {
        val (home, page) = h5Tab("13800000703")
        // ask returns a request id and the answer comes later, unlike call below, which returns
        // the answer directly.
        val id = page.ask("createChatRoom", """{"roomName":"月光","roomType":"talk","micPermission":"free"}""")

        // Polls the application's queue without consuming; started() then still finds the intent.
        until("the room opens") { shadowOf(application).peekNextStartedActivity() != null }
        assertEquals("月光", openedRoom(started(home, ChatRoomActivity::class.java)).nameCn)
        // The bridge must have answered this request id once the room opened.
        assertTrue(page.answerTo(id) != null)
    }

    @Test
    fun anH5PageOpensARoomThroughTheBridge() {
        val (home, page) = h5Tab("13800000704")
        val answer = page.call("openChatRoom", """{"room":{"uid":"u704","channel_name":"ch704","name_cn":"夜谈"}}""")

        // The answer is JSON; its success field must be true.
        assertEquals(true, answer?.get("success")?.asBoolean)
        assertEquals("ch704", openedRoom(started(home, ChatRoomActivity::class.java)).channelName)
    }
}
