/*
 * Robolectric tests of the 1:1 voice room screen that drive its views and check the results on a
 * host's IM client and on the backend's state. In each test, hostRoom or ownRoom creates a room
 * through ChatRoomApi, and guestOpens logs a guest in and builds ChatRoomActivity around that
 * room. The test then taps views through tap, which clears the click debounce first, and polls
 * with until while the paused main looper runs. Every activity that guestOpens or a test builds
 * goes into rooms, so leave can close the float window and destroy them after each test. login
 * switches the current account, so calls made on behalf of another user sit between two login
 * calls.
 */
package com.zalberia.xuance.feature.chat_room.room

import com.soltevel.component.webview.WebViewActivity
import com.soltevel.component.webview.WebViewFragment
import com.soltevel.component.webview.WebViewStartParams
import com.zalberia.xuance.app.web.BridgePage
import android.Manifest
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.config2.AppPluginRegistrar
import app.config2.CacheDirectories
import chatroom.notice.HomeTabState
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import app.chatroom.ChatRoomApi
import app.chatroom.ChatRoomAppLike
import app.user.ProfileState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.chatroom.ChatRoomJoiner
import app.chatroom.ChatRoomPlugin
import app.chatroom.R
import app.dorvarel.DorvaRelWindowManager
import app.chat.content.MikeQueueContent
import app.chat.content.createMessage
import app.chatroom.rtc.RtcMode
import app.chatroom.rtc.RtcParams
import app.init.AppRtcApiService
import app.rtc.micqueue.MicType
import app.rtc.room.RoomInfo
import app.user2.UserProfile
import app.init.RtcInitWithAccount
import app.network.StubBackendTest
import app.result.ApiResult
import app.user2.ChatMessageContent
import callbacks.ServiceLocator
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.feature.chat_room.keyboard.KeyboardInputFragment
import com.zalberia.xuance.model.room.XChannelRoom
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import io.agora.MessageListener
import io.agora.ValueCallBack
import io.agora.chat.ChatClient
import io.agora.chat.ChatMessage
import io.agora.chat.ChatRoom
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.android.controller.ActivityController

/**
 * The 1:1 voice room as a guest opens it (ChatRoomActivity → ChatRoomFragment → ChatRoomInitPresenter's tree), against
 * the stub backend and the RTC / chat-room IM stand-ins; the host is a second account whose IM side is a second
 * stand-in ChatClient in the room.
 */
class ChatRoomTest : StubBackendTest() {
    /**
     * Every room activity controller a test builds; leave pauses, stops and destroys each one.
     */
    private val rooms = ArrayList<ActivityController<ChatRoomActivity>>()

    /**
     * Advances the paused main looper by ms of virtual time, running every posted task that falls
     * due within it.
     */
    private fun idle(ms: Long = 10) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The base's polling wait with a 15 000 ms limit; what names the wait.
     */
    private fun until(what: String, cond: () -> Boolean) = until(what, 15_000, cond = cond)

    @Before
    fun startRtc() {
        // Runs before each test, so every test starts with ChatRoomPlugin registered.
        startRooms(ChatRoomPlugin())
    }

    @After
    fun leave() {
        // The float window is closed before the activities are destroyed, so a room kept in it is
        // left too. The final idle runs the work that teardown posts.
        DorvaRelWindowManager.close("test end", null)
        rooms.forEach { it.pause().stop().destroy() }
        idle()
    }

    /**
     * received is filled by the host's IM listener. im stays null for ownRoom, where no host
     * client joins the chat room.
     */
    private class Host(val user: AppUser, val room: XChannelRoom, val received: MutableList<ChatMessage>, val im: ChatClient? = null)

    /** The host's 1:1 room, made through the app's API; the host's IM client sits in its chat room. */
    private fun hostRoom(): Host {
        val host = login("13800000301")
        /**
         * A nanoTime-based channel gives each test a new room on the shared backend.
         */
        val channel = "ch${System.nanoTime()}"
        /**
         * The header checks in guestOpens wait for the name 夜谈 saved here.
         */
        runBlocking { ServiceLocator.get(ChatRoomApi::class.java).saveChannelName("夜谈", channel, "1v1", "apply").execute() }
        /**
         * Each call fetches channelInfo again. The cast throws if the answer is not a Success.
         */
        fun room() = (runBlocking { ServiceLocator.get(ChatRoomApi::class.java).channelInfo(channel).execute() } as ApiResult.Success).data.data.room!!
        val im = ChatClient()
        val received = ArrayList<ChatMessage>()
        /**
         * Tests poll received to see what reached the host in the room.
         */
        im.chatManager().addMessageListener(MessageListener { received.addAll(it) })
        /**
         * The host's IM id is "xc" followed by its uid.
         */
        im.loginWithToken("xc${host.uid}", "t", null)
        /**
         * The host's client joins the room's easemobRoomId, so the guest's room messages reach its
         * listener.
         */
        im.chatroomManager().joinChatRoom(room().easemobRoomId, true, "", null as ValueCallBack<ChatRoom>?)
        // the room as the list answers it with its host in
        return Host(host, room(), received, im)
    }

    /** The guest logs in and opens the room as the room list's join does (ChatRoomActivity.start's intent). */
    private fun guestOpens(host: Host, phone: String = "13800000302"): Pair<AppUser, ChatRoomActivity> {
        val guest = login(phone)
        // RTC is initialised only after the guest's login, for that account.
        RtcInitWithAccount.init()
        val intent = ChatRoomActivity.createIntent(RuntimeEnvironment.getApplication(), ChatRoomStartParams(host.room, ""))
        val controller = Robolectric.buildActivity(ChatRoomActivity::class.java, intent)
        // The theme is set before setup because an AppCompat activity throws without an AppCompat
        // theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        controller.setup()
        rooms += controller
        val activity = controller.get()
        // The header showing the saved name 夜谈 means the room's info has loaded into the screen.
        until("room header") { activity.findViewById<TextView>(R.id.room_name)?.text?.toString() == "夜谈" }
        return guest to activity
    }

    private fun text(activity: ChatRoomActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun joiningARoomFromTheListOpensTheRoomScreen() {
        val host = hostRoom()
        login("13800000302")
        // A bare FragmentActivity takes the room list's place as the context for join.
        val list = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        var joined = false
        ServiceLocator.get(ChatRoomJoiner::class.java).join(list, ChatRoomStartParams(host.room, ""), { joined = true }, {})
        // The shadow records the started intent instead of launching it, so the next started
        // activity can be checked right after join.
        val started = shadowOf(list).nextStartedActivity
        assertEquals(ChatRoomActivity::class.java.name, started.component!!.className)
        // Checked with no wait, so the success callback must already have run when join returns.
        assertTrue(joined)
    }

    @Test
    fun theGuestEntersTheRoomWithItsHeaderAndOnlineCount() {
        val host = hostRoom()
        // the count call is answered once the server has the guest in the room, which races it otherwise
        val answerCount = backend.hold("rtc/member_cnt")
        val (guest, room) = guestOpens(host)
        // The backend's rooms are read under a lock on backend itself.
        until("server has the guest") { synchronized(backend) { backend.rooms.values.any { guest.uid in it.present } } }
        answerCount()
        assertEquals(host.user.nickname, text(room, R.id.room_anchor_name))
        // The header counts the guest: the room's count comes from rtc/member_cnt, the RTC join's +1 and the chat
        // room's member events, in whatever order they land, so it reads 2 or 3 here.
        until("online count") { (text(room, R.id.room_online_cnt).removeSuffix("人在线").toIntOrNull() ?: 0) >= 2 }
    }

    @Test
    fun aMessageTypedInTheKeyboardReachesTheHost() {
        val host = hostRoom()
        val (guest, room) = guestOpens(host)
        tap(room.findViewById(R.id.room_input))
        // The tap opens KeyboardInputFragment, and its dialog must exist before the edit box can
        // be found.
        until("keyboard") { room.supportFragmentManager.fragments.any { it is KeyboardInputFragment && it.dialog != null } }
        val keyboard = room.supportFragmentManager.fragments.first { it is KeyboardInputFragment } as KeyboardInputFragment
        val edit = keyboard.dialog!!.findViewById<EditText>(R.id.keyboard_input_edit)
        // Padded with spaces, while the host's check expects 你好, so the text is sent trimmed.
        edit.setText("  你好  ")
        // The send action submits the edit box as an IME send key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND)
        until("host got it") {
            // Each raw ChatMessage is parsed into a ChatMessageContent, and the match must also
            // carry the guest's uid.
            host.received.map { ChatMessageContent.createMessage(it) }
                .any { it is ChatMessageContent.TextContent && it.content?.content == "你好" && it.user?.uid == guest.uid }
        }
        // the guest's list keeps its divider above the messages
        val list = room.findViewById<RecyclerView>(R.id.room_message_list).adapter as com.soltevel.paging.mvp.PagingAdapter<*>
        // Row 0 of the paging adapter must be the divider item.
        assertEquals(app.chatroom.inject.MessageItem.DividerItem, list.getItem(0))
    }


    @Test
    fun theGuestQueuesForTheMicAtTheNormalPrice() {
        val host = hostRoom()
        val (guest, room) = guestOpens(host)
        // 10 000 coins clears the balance check that refuses 250 in
        // aBalanceBelowThreeTimesThePriceIsRefusedAMicQueuePlace.
        backend.addCoins(guest.uid!!, 10_000)
        requestMic(room)
        // The entrance reads "麦序 n" with n places in the queue.
        until("in the queue") { text(room, R.id.room_mic_queue_entrance_txt) == "麦序 1" }
    }

    @Test
    fun leavingKeepsTheRoomInTheFloatWindowAndLoggingOutLeavesTheRoom() {
        // Initialised only here, where the logout event must reach the float window.
        ChatRoomAppLike().init(RuntimeEnvironment.getApplication())
        val host = hostRoom()
        val (_, room) = guestOpens(host)
        // The app's own ChatClient instance; its room count includes the host's separate client.
        val im = ChatClient.getInstance().chatroomManager()
        // Two members, the host's client and the guest, so the guest has joined the chat room.
        until("in the chat room") { im.getChatRoom(host.room.easemobRoomId)?.memberCount == 2 }
        // With overlay permission granted, exiting keeps the room in the float window.
        ShadowSettings.setCanDrawOverlays(true)
        tap(room.findViewById(R.id.btn_exit))
        idle()
        assertTrue(room.isFinishing)
        assertEquals(host.room.channelName, DorvaRelWindowManager.getStartParams()!!.room.channelName)
        // a logout (the account's Empty event) closes the float window, which leaves the room the engine was kept in
        CoroutineScope(Dispatchers.Main).launch { (StubBackendTest.Session.eventFlow as MutableSharedFlow<ProfileState>).emit(ProfileState.Empty) }
        until("float closed") { DorvaRelWindowManager.getStartParams() == null }
        // The count falls back to 1, only the host, once the guest has left the chat room.
        until("left the chat room") { im.getChatRoom(host.room.easemobRoomId)?.memberCount == 1 }
    }

    @Test
    fun tappingTheFloatWindowReopensTheRoomOnTheKeptEngine() {
        val host = hostRoom()
        val (_, room) = guestOpens(host)
        val im = ChatClient.getInstance().chatroomManager()
        until("in the chat room") { im.getChatRoom(host.room.easemobRoomId)?.memberCount == 2 }
        ShadowSettings.setCanDrawOverlays(true)
        tap(room.findViewById(R.id.btn_exit))
        idle()
        val wm = RuntimeEnvironment.getApplication().getSystemService(android.view.WindowManager::class.java)
        // The window manager's shadow lists its added views. The last one holding
        // room_float_avatar is the float window.
        val float = Shadow.extract<ShadowWindowManagerImpl>(wm).views.last { it.findViewById<View>(R.id.room_float_avatar) != null }
        tap(float)
        // the float window hands its engine to the room screen and closes without leaving the room
        assertEquals(null, DorvaRelWindowManager.getStartParams())
        // The reopening intent is recorded on the finished room activity's shadow.
        val intent = shadowOf(room).nextStartedActivity
        // The start params are found in the extras by prefix. The engine key they carry must still
        // resolve in RtcEngineHolder.
        val key = app.monitor.getParcelableWithPrefix(ChatRoomStartParams::class.java, intent.extras!!)!!.rtcEngineKey
        assertTrue(app.dorvarel.RtcEngineHolder.findEngine(key) != null)
        val controller = Robolectric.buildActivity(ChatRoomActivity::class.java, intent)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        rooms += controller.setup()
        until("the room again") { controller.get().findViewById<TextView>(R.id.room_name)?.text?.toString() == "夜谈" }
        // A second of idle time, after which the member count must still be 2, so the reopen never
        // left and rejoined the chat room.
        idle(1000)
        assertEquals(2, im.getChatRoom(host.room.easemobRoomId)!!.memberCount)
    }

    @Test
    fun exitingFromTheSettingsSheetOnTheMicAsksToLeaveTheMicFirst() {
        val host = hostRoom()
        val (guest, room) = guestOpens(host)
        backend.addCoins(guest.uid!!, 10_000)
        requestMic(room)
        // The guest is on the mic once the mic slot shows its nickname.
        until("on mic") { text(room, R.id.room_mic_name) == guest.nickname }
        // Exit is found in the sheet by its resource title.
        tap(settingItems(room).first { title(it) == room.getString(HomeTabState.Exit.titleRes()) })
        until("the alert") { inDialog<TextView>(room, R.id.room_alert_title)?.text?.toString() == "正在麦上" }
        // Confirming the alert leaves the mic and then the room.
        tap(inDialog(room, R.id.room_alert_positive)!!)
        until("left the room") { room.isFinishing }
        // The backend holds no mic line for the guest. The null start params show the room was
        // left, not kept in the float window.
        assertTrue(backend.rooms.values.first { it.channelName == host.room.channelName }.lines.none { it.uid == guest.uid })
        assertEquals(null, DorvaRelWindowManager.getStartParams())
    }

    /** The guest's 连麦 with the record permission granted: the request button, then the price sheet's normal price. */
    private fun requestMic(room: ChatRoomActivity) {
        // Granted before the tap, as the docstring's case needs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        tap(room.findViewById(R.id.room_req_mic))
        until("price sheet") { priceButton(room) != null }
        tap(priceButton(room)!!)
    }

    /**
     * Searches every shown dialog fragment for the normal price button; null until the sheet is
     * up.
     */
    private fun priceButton(room: ChatRoomActivity): View? = room.supportFragmentManager.fragments
        .firstNotNullOfOrNull { (it as? androidx.fragment.app.DialogFragment)?.dialog?.findViewById(R.id.price_pop_btn_normal) }

    /** A tap with no other near it: setDuplicateClickListener drops a tap within 500 ms of the last one (any view's). */
    private fun tap(view: View) {
        // Zeroing the last click time puts the coming click outside the 500 ms window.
        app.monitor.lastClickTime = 0L
        view.performClick()
    }

    /** The first shown dialog fragment's view with this id. */
    private fun <T : View> inDialog(room: ChatRoomActivity, id: Int): T? = room.supportFragmentManager.fragments
        .firstNotNullOfOrNull { (it as? DialogFragment)?.dialog?.findViewById<T>(id) }

    /** A list in a dialog, laid out so that its rows exist. */
    private fun rows(list: RecyclerView): List<View> {
        // Exactly 1080 wide and at most 1920 high. Only the rows that fit within this layout
        // become child views.
        val spec = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
        list.measure(spec, View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        // Returns the laid-out child views in order.
        return (0 until list.childCount).map(list::getChildAt)
    }

    /** Opens the settings sheet and gives its items' titles, Debug (a developer switch) left out. */
    private fun settingItems(room: ChatRoomActivity): List<View> {
        tap(room.findViewById(R.id.settingEntry))
        // Waits until the list in the sheet's dialog lays out at least one row.
        until("settings sheet") { inDialog<RecyclerView>(room, R.id.settingList)?.let { rows(it).isNotEmpty() } == true }
        // Lays the list out again and returns its rows in sheet order.
        return rows(inDialog(room, R.id.settingList)!!)
            .filter { title(it) != room.getString(HomeTabState.Debug.titleRes()) }
    }

    /**
     * Robolectric leaves a dialog's window GONE, so a Lottie effect in it waits to become visible: it is told
     * the window shows, as on a device.
     */
    private fun effectShown(room: ChatRoomActivity, id: Int) {
        until("the effect") { inDialog<View>(room, id) != null }
        // onVisibilityAggregated(true) is the View callback for the view and its ancestors
        // becoming visible.
        inDialog<View>(room, id)!!.onVisibilityAggregated(true)
    }

    private fun title(item: View) = item.findViewById<TextView>(R.id.setting_item_title).text.toString()

    /**
     * Maps the given states to their titles in order, for comparison with a sheet's row order.
     */
    private fun titles(room: ChatRoomActivity, vararg items: HomeTabState) = items.map { room.getString(it.titleRes()) }

    /** A 1:1 room of 13800000303's, made through the app's API. */
    private fun ownRoom(): Host {
        // The same number opens the room as guest in theOwnersSettingsSheetHasNoticeAndDisband, so
        // the viewer owns the room.
        val owner = login("13800000303")
        val channel = "ch${System.nanoTime()}"
        runBlocking { ServiceLocator.get(ChatRoomApi::class.java).saveChannelName("夜谈", channel, "1v1", "apply").execute() }
        val res = runBlocking { ServiceLocator.get(ChatRoomApi::class.java).channelInfo(channel).execute() }
        // No host IM client and an empty received list, since nothing here reads the host's
        // messages.
        return Host(owner, (res as ApiResult.Success).data.data.room!!, ArrayList())
    }

    @Test
    fun theOwnersSettingsSheetHasNoticeAndDisband() {
        val (_, room) = guestOpens(ownRoom(), "13800000303")
        val items = settingItems(room).map(::title)
        // The owner's sheet has Notice and Disband, while a guest's ends in Exit instead.
        assertEquals(titles(room, HomeTabState.Notice, HomeTabState.Report, HomeTabState.Feedback, HomeTabState.Disband), items)
    }

    @Test
    fun aGuestReportsTheRoomWithAnAlbumImage() {
        // Plugins and cache directories are set up before the room opens.
        AppPluginRegistrar().handle(ServiceLocator)
        CacheDirectories.initDirectories(RuntimeEnvironment.getApplication())
        val host = hostRoom()
        val (guest, room) = guestOpens(host)
        val items = settingItems(room)
        assertEquals(titles(room, HomeTabState.Report, HomeTabState.Feedback, HomeTabState.Exit), items.map(::title))
        tap(items.first { title(it) == room.getString(HomeTabState.Report.titleRes()) })
        until("report sheet") { inDialog<View>(room, R.id.feedback_content) != null }
        // an image from the album: the add tile, the album option, the picker's answer
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
        until("add tile") { inDialog<RecyclerView>(room, R.id.feedback_image_list)?.let { rows(it).isNotEmpty() } == true }
        // Row 0 is the add tile.
        tap(rows(inDialog(room, R.id.feedback_image_list)!!)[0])
        until("album option") { inDialog<View>(room, R.id.room_option_album) != null }
        // PictureSelector drops a gallery open within 600 ms of SystemClock.elapsedRealtime() 0 as a double
        // click; Robolectric's clock starts near 0, a device's long before
        idle(700)
        tap(inDialog(room, R.id.room_option_album)!!)
        // The result listener is set once the picker has been opened.
        until("the picker") { SelectorProviders.getInstance().selectorConfig.onResultCallListener != null }
        // A 64-byte file in the cache directory for the picker's answer to point at.
        val picked = File(RuntimeEnvironment.getApplication().cacheDir, "ad.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(LocalMedia().apply { path = "file://${picked.absolutePath}"; mimeType = "image/png" }))
        // The count reads 1/3 once the image has been taken.
        until("uploaded") { inDialog<TextView>(room, R.id.feedback_image_count)?.text?.toString() == "1/3" }
        inDialog<EditText>(room, R.id.feedback_content)!!.setText("房间里有广告")
        // Confirm is enabled once content is present.
        until("confirm enabled") { inDialog<View>(room, R.id.feedback_confirm)!!.isEnabled }
        tap(inDialog(room, R.id.feedback_confirm)!!)
        until("report saved") { backend.feedbackList().isNotEmpty() }
        val report = backend.feedbackList().last()
        assertEquals(guest.uid, report["uid"])
        assertEquals("1", report["fb_type"])
        assertEquals("房间里有广告", report["content"])
        // The image's URL lies under the backend's image/files/ path, so it was uploaded there.
        assertTrue(report["pic_urls"]!!.startsWith(backend.baseUrl + "image/files/"))
    }

    @Test
    fun theDicePropRollsAndTheRollReachesTheHost() {
        val host = hostRoom()
        val (guest, room) = guestOpens(host)
        tap(room.findViewById(R.id.room_entrance_props))
        until("props sheet") { inDialog<View>(room, R.id.dice) != null }
        tap(inDialog(room, R.id.dice)!!)
        // The dice effect needs to be told it is shown before it plays and ends, which sends the
        // roll.
        effectShown(room, R.id.dice_effect)
        // home/dice, then the dice effect plays; the roll goes out when it ends
        until("host got the roll") {
            host.received.map { ChatMessageContent.createMessage(it) }
                .any { it is ChatMessageContent.DiceContent && it.user?.uid == guest.uid && !it.content?.astro.isNullOrEmpty() }
        }
    }

    @Test
    fun theAstrolabePropSendsTheProfilePickedOnItsPage() {
        val host = hostRoom()
        val (_, room) = guestOpens(host)
        tap(room.findViewById(R.id.room_entrance_props))
        until("props sheet") { inDialog<View>(room, R.id.astrolabe) != null }
        tap(inDialog(room, R.id.astrolabe)!!)
        // with saved profiles (user/archives_list) the profile page opens; its pick comes back through onAstrolabeSelected
        until("the profile page") { shadowOf(room).peekNextStartedActivityForResult() != null }
        val request = shadowOf(room).nextStartedActivityForResult
        // The profile page is built by hand from the recorded intent.
        val picker = Robolectric.buildActivity(WebViewActivity::class.java, request.intent).setup().get()
        // BridgePage wraps the WebView of the page's single WebViewFragment.
        val page = BridgePage(picker.supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().single().webView)
        // Marks the page loaded with the URL from the intent's start params.
        page.loaded(WebViewStartParams.fromBundle(request.intent.extras).url)
        // Calls onAstrolabeSelected with a profile JSON, as the page's script would. The page must
        // then finish with a result.
        page.ask("onAstrolabeSelected", """{"uid":"u9","star":"白羊座","nickname":"小星","birthday":"2000-04-01","latitude":"39.9","longitude":"116.4"}""")
        assertTrue(picker.isFinishing)
        // The picker's result code and intent are handed back to the room by hand.
        shadowOf(room).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        until("host got the astrolabe") {
            host.received.map { ChatMessageContent.createMessage(it) }
                .any { (it as? ChatMessageContent.AstrolabeContent)?.content?.nickname == "小星" }
        }
    }

    @Test
    fun theTarotPropShowsTheDrawnCardsAndSendsThemToTheRoom() {
        val host = hostRoom()
        val (guest, room) = guestOpens(host)
        tap(room.findViewById(R.id.room_entrance_props))
        until("props sheet") { inDialog<View>(room, R.id.tarot) != null }
        tap(inDialog(room, R.id.tarot)!!)
        effectShown(room, R.id.tarot_effect)
        // the effect pop shows the three drawn cards (past, present, future), then the draw goes to the room
        val shown = ArrayList<String>()
        until("the drawn cards") {
            // Cleared on every poll, so only one pass that finds all three card texts non-empty
            // can end the wait.
            shown.clear()
            listOf(R.id.room_item_message_ago_txt, R.id.room_item_message_now_txt, R.id.room_item_message_future_txt)
                .mapNotNullTo(shown) { inDialog<TextView>(room, it)?.text?.toString()?.takeIf(String::isNotEmpty) }
            shown.size == 3
        }
        until("host got the cards") {
            host.received.map { ChatMessageContent.createMessage(it) }
                .any { it is ChatMessageContent.TarotContent && it.user?.uid == guest.uid }
        }
        val cards = host.received.map { ChatMessageContent.createMessage(it) }
            .filterIsInstance<ChatMessageContent.TarotContent>().last().content!!.tarots!!
        // The sent cards' titles must match the shown texts in the same order.
        assertEquals(shown, cards.map { it.title })
    }

    @Test
    fun aBalanceBelowThreeTimesThePriceIsRefusedAMicQueuePlace() {
        val host = hostRoom()
        val (guest, room) = guestOpens(host)
        // the stub's normal price is 100 a minute: 250 covers two and a half minutes
        backend.addCoins(guest.uid!!, 250 - backend.account(guest.uid!!)!!.money)
        requestMic(room)
        until("the top-up alert") { inDialog<TextView>(room, R.id.room_alert_content)?.text?.toString() == "当前余额不足3分钟" }
        // One more second of idle time, after which the queue must still be empty.
        idle(1000)
        assertEquals("麦序 0", text(room, R.id.room_mic_queue_entrance_txt))
    }

    @Test
    fun aReadyGuestWhoDoesNotTakeTheMicIn15sLeavesTheQueue() {
        val host = hostRoom()
        val (guest, room) = guestOpens(host)
        backend.addCoins(guest.uid!!, 10_000)
        val rtcApi = ServiceLocator.getTypeService(AppRtcApiService::class.java)
        val r = host.room
        // another listener is first in the queue (ready), the guest queues behind
        login("13800000304")
        // Made as 13800000304, so that listener is first in the queue.
        runBlocking { rtcApi.addMikQueue(r.easemobRoomId!!, r.channelId!!, "1", "100").execute() }
        login("13800000302")
        requestMic(room)
        // The guest holds second place.
        until("in the queue") { text(room, R.id.room_mic_queue_entrance_txt) == "麦序 2" }
        // the first one leaves; the host's queue notice has the guest's room fetch the queue: the guest's turn
        login("13800000304")
        // The first listener leaves the queue, again as 13800000304.
        runBlocking { rtcApi.exitMikQueue(r.easemobRoomId!!, r.channelId!!).execute() }
        login("13800000302")
        // RoomInfo is built from the host room's fields, with the uid converted to Int.
        val info = RoomInfo(r.channelId!!, r.channelName!!, r.nameCn!!, r.easemobRoomId!!, r.uid!!.toInt(), 0)
        val hostParams = RtcParams(info, UserProfile(host.user.avatar, host.user.nickname, host.user.uid, MicType.Normal, null, null), RtcMode.Mic1V1, true)
        // The host's client sends the queue notice into the chat room, which has the guest's
        // screen fetch the queue again.
        host.im!!.chatManager().sendMessage(MikeQueueContent(MicType.Normal).createMessage(hostParams, emptyMap()))
        until("the reminder") { inDialog<TextView>(room, R.id.room_alert_title)?.text?.toString() == "上麦提醒" }
        // 16 s of virtual time, past the 15 s the reminder allows.
        idle(16_000)
        until("taken off the queue") { inDialog<TextView>(room, R.id.room_alert_content)?.text?.toString() == "由于没有在15s内连麦\n你已被移出麦序" }
        until("queue empty") { text(room, R.id.room_mic_queue_entrance_txt) == "麦序 0" }
    }

    @Test
    fun aPaidMicKeptInTheFloatWindowIsLeftWhenTheBalanceRunsOut() {
        val host = hostRoom()
        val (guest, room) = guestOpens(host)
        backend.addCoins(guest.uid!!, 10_000)
        requestMic(room)
        until("on mic") { text(room, R.id.room_mic_name) == guest.nickname }
        ShadowSettings.setCanDrawOverlays(true)
        tap(room.findViewById(R.id.btn_exit))
        until("kept in the float window") { room.isFinishing && DorvaRelWindowManager.getStartParams() != null }
        // Reads the guest's mic line again from the backend on each call; null once it is gone.
        val line = { backend.rooms.values.first { it.channelName == host.room.channelName }.lines.firstOrNull { it.uid == guest.uid } }
        // After 30 s in the float window the guest's line must still be on.
        idle(30_000)
        assertEquals("on", line()!!.status)
        // nothing left for the next minute on mic: its charge (rtc/mic_pay) fails and the mic is left
        backend.addCoins(guest.uid!!, -backend.account(guest.uid!!)!!.money)
        // 31 s more, so the next minute's charge falls due and fails.
        idle(31_000)
        until("off the mic") { line() == null }
    }
}
