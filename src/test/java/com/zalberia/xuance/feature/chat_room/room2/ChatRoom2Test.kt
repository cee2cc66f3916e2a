/*
 * Robolectric tests for the multi-mic room screen, each driving a real ChatRoom2Fragment against
 * the backend that StubBackendTest provides. ChatRoom2Base builds a bare host activity and hands
 * the fragment its Hilt components through reflection proxies. It also puts pre-built view models
 * into the fragment's ViewModelStore, so the test holds the very instance the screen uses. A test
 * logs accounts in, creates a room through ChatRoomApi, opens it, and then acts either by sending
 * RoomEvent intents to the view model or by clicking Compose nodes and polling with until(). Every
 * opened controller and room model is recorded, so the @After step can dismiss pop-ups, close the
 * float window and destroy pages newest first.
 */
package com.zalberia.xuance.feature.chat_room.room2

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import announcement.AnnouncementComponent
import com.zalberia.xuance.feature.chat_room.room2.annoucement.ChatRoom2AnnouncementActivity
import dagger.hilt.android.internal.managers.ActivityComponentManager
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.room.Room
import app.account.repository.ChatRoomRepositoryImpl
import app.account.repository.GiftRepositoryImpl
import app.account.repository.RelationShipRepositoryImpl
import app.account.repository.SettingRepositoryImpl
import app.account.repository.UserAccountRepositoryImpl
import app.api.FeedbackApi
import app.api.FriendApi
import app.api.LoginApi
import app.api.RtcApi
import app.binding.AppStatisticsImpl
import app.chatroom.ChatRoomApi
import app.chatroom2.ChatRoom2Mic
import app.chatroom2.ChatRoom2PopUiState
import app.chatroom2.ChatRoom2UiState
import app.chatroom2.RoomEvent
import app.chatroom.pop.MoreOpItem
import app.chatroom.pop.UserSummary
import app.chat.content.RtcImGiftContentInfo
import app.binding.StatisticPluginInstaller
import app.config2.AppPluginRegistrar
import app.init.AppRtcApiService
import app.user.ProfileState
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.feature.rtc.mic.RtcMicQueueUser
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import android.app.Activity
import android.net.Uri
import app.gallery.viewer.ImageViewerRegistry
import app.gallery.viewer.SimpleDataProvider
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.PermissionConfig
import com.zalberia.xuance.design.component.imagepreview.AppImageViewerDialogFragment
import imageviewer.ImageItem
import app.dorvarel.DorvaRelWindowManager
import org.robolectric.shadows.ShadowSettings
import app.router.Route
import com.soltevel.component.webview.WebViewStartParams
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.gift.widget.RoomItem
import app.user2.ChatMessageContent
import io.agora.MessageListener
import io.agora.ValueCallBack
import io.agora.chat.ChatClient
import io.agora.chat.ChatMessage
import app.gift.db.GiftFileManager
import app.init.RtcInitWithAccount
import app.monitor.getKeyWithPrefix
import app.monitor.toBundleWithPrefix
import com.zalberia.xuance.feature.chat.detail.Chat1v1Activity
import com.zalberia.xuance.services.chat.Chat1V1StartParam
import app.network.StubBackendTest
import app.result.ApiResult
import app.viewmodel.ViewModelFactories
import callbacks.ServiceLocator
import chatroom2.ChatRoom2FragmentComponent
import chatroom2.ChatRoom2FragmentInjector
import com.zalberia.xuance.R
import com.zalberia.xuance.core.data.db.AppDataBase
import com.zalberia.xuance.feature.chat_room.room2.annoucement.ChatRoom2AnnouncementStartParam
import com.zalberia.xuance.feature.chat_room.room2.annoucement.ChatRoom2AnnouncementViewModel
import com.zalberia.xuance.feature.chat_room.room2.placeholder.ChatRoom2PlaceHolderVM
import com.zalberia.xuance.model.room.XChannelRoom
import com.zalberia.xuance.services.chat_room.ChatRoomStartParams
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import logging.LogManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The multi-mic room as ChatRoomActivity shows it for a room that is not one-to-one: ChatRoom2Fragment with the
 * activity's extras, injected as DaggerAppComponent.injectChatRoom2Fragment does, its view models built as
 * DaggerAppComponent's SwitchingProvider cases 3 and 4 build them; backend, RTC and IM are the stand-ins.
 */
abstract class ChatRoom2Base : StubBackendTest() {

    /**
     * Advances the main looper's clock by ms (10 by default) and runs every task due within that
     * window; work scheduled later stays queued, which is why tests that expect a UI change call
     * idle(500).
     */
    protected fun idle(ms: Long = 10) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Fixes the limit at 20_000 and passes the label and the condition on to the base's
     * three-argument until; the label only names the wait.
     */
    protected fun until(what: String, cond: () -> Boolean) = until(what, 20_000, cond = cond)

    @Before
    fun startRtc() {
        // The app's start hooks that register the statistics upload and image upload services (room events, report screenshots).
        startRooms(StatisticPluginInstaller(), AppPluginRegistrar())
    }

    /**
     * Holds every activity controller a test builds: openRoom adds one, as do the
     * announcement-editor and report tests. closeRooms destroys them in reverse order, and the
     * float-window test reads the newest one.
     */
    protected val opened = ArrayList<ActivityController<out FragmentActivity>>()
    /**
     * Holds each room view model that openRoom returns, so that closeRooms can send DismissDialog
     * to all of them, including those of rooms whose page is already finishing.
     */
    protected val models = ArrayList<ChatRoom2ViewModel>()

    /** The room closes (leaving its channel) and its last Compose work runs before the test ends, as LoginTestBase does. */
    @After
    fun closeRooms() {
        // An open pop-up (a sheet in a window of its own) outlives its activity and keeps Compose's dispatcher busy: close them first.
        models.forEach { it.handleUserIntent(RoomEvent.DismissDialog) }
        // A room kept in the float window stays in its chat room after its page is destroyed (the
        // float-window test checks this). Closing the window here also takes out rooms that no
        // activity teardown would reach.
        DorvaRelWindowManager.close("test end", null)
        // Sixty 17 ms steps, about one second of looper time, let the work posted by the
        // dismissals and the window close run before any activity is destroyed.
        repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17)) }
        // Newest first, so a page started from another one is torn down before the page it came
        // from. runCatching absorbs failures such as a controller the test already destroyed
        // itself (the float-window test does this) being paused again.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        val looper = shadowOf(Looper.getMainLooper())
        // At most 300 steps of 17 ms, 5.1 seconds of looper time. The loop stops early once the
        // looper reports Duration.ZERO as its next scheduled task time, meaning nothing is left
        // pending.
        for (i in 0 until 300) {
            looper.idleFor(Duration.ofMillis(17))
            if (looper.nextScheduledTaskTime == Duration.ZERO) break
        }
    }

    /** The fragment component: inject() as DaggerAppComponent.injectChatRoom2Fragment; view models come from the store. */
    protected fun component(fragment: ChatRoom2Fragment): Any = Proxy.newProxyInstance(
        javaClass.classLoader,
        arrayOf(GeneratedComponent::class.java, ChatRoom2FragmentComponent::class.java, ViewModelFactories.FragmentEntryPoint::class.java)
    ) { proxy, m, args ->
        when (m.name) {
            "inject" -> {
                // The proxy answers inject() by filling the fragment's injected members itself.
                // Every call builds new repositories and a new statistics object, separate from
                // the ones openRoom gives the room view model.
                ChatRoom2FragmentInjector.setChatRoomDataSource(fragment, app.chat2.ChatNavigatorProvider.createNavigator())
                // requireActivity throws IllegalStateException if the fragment is not yet
                // attached, so inject() must only arrive once the fragment has its host activity.
                ChatRoom2FragmentInjector.setActivity(fragment, fragment.requireActivity())
                ChatRoom2FragmentInjector.setAccountRepository(fragment, UserAccountRepositoryImpl(api<LoginApi>(), Session, LogManager.logger))
                ChatRoom2FragmentInjector.setAppStatistics(fragment, AppStatisticsImpl())
            }
            "getFactoryBuilder" -> ViewModelFactories.FactoryBuilder(RuntimeEnvironment.getApplication(), emptySet(), null)
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args[0]
            else -> "TestComponent"
        }
    }

    /**
     * Stores vm under cls's default key in the owner's store. ViewModelProvider's get returns a
     * model already held for that key and only then falls back to the factory, so if the store
     * already has one, vm is ignored. The factory casts vm whatever class is asked for, so cls
     * must be vm's own type.
     */
    protected fun <T : ViewModel> put(owner: ViewModelStoreOwner, cls: Class<T>, vm: T) {
        ViewModelProvider(owner.viewModelStore, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <V : ViewModel> create(modelClass: Class<V>): V = vm as V
        })[cls]
    }

    /** Stands in for ChatRoomActivity's Hilt side: hiltViewModel() asks the host activity for its view-model keys (none here). */
    class HostActivity : FragmentActivity(), GeneratedComponentManager<Any> {
        /**
         * Returns a new proxy on every call; the proxy answers hashCode and equals by identity, so
         * two calls never yield equal components.
         */
        override fun generatedComponent(): Any = activityComponent()
    }

    /**
     * Shared by HostActivity and the announcement editor's activity. Both get a component whose
     * view-model key set is empty and whose inject() does nothing, so their view models must be
     * placed in the store by the test.
     */
    companion object {
        /** An activity component as DaggerAppComponent's ActivityCImpl: inject() is empty for these pages, view models come from the store. */
        fun activityComponent(): Any = Proxy.newProxyInstance(
            ChatRoom2Base::class.java.classLoader,
            arrayOf(GeneratedComponent::class.java, AnnouncementComponent::class.java, ViewModelFactories.ActivityEntryPoint::class.java,
                Class.forName("dagger.hilt.android.internal.lifecycle.HiltViewModelFactory\$ActivityCreatorEntryPoint"))
        ) { proxy, m, args ->
            when (m.name) {
                "getViewModelKeys" -> emptySet<String>()
                "getViewModelComponentBuilder", "inject" -> null
                "getFactoryBuilder" -> ViewModelFactories.FactoryBuilder(RuntimeEnvironment.getApplication(), emptySet(), null)
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args[0]
                else -> "HostComponent"
            }
        }
    }

    /** Shows the fragment with the room's start params as ChatRoomActivity.showRoomFragment does. */
    protected fun openRoom(room: XChannelRoom): Pair<FragmentActivity, ChatRoom2ViewModel> {
        // Added to opened before setup() runs, so closeRooms still tears the activity down if a
        // later step fails.
        val controller = Robolectric.buildActivity(HostActivity::class.java).also { opened += it }
        // The theme is set before setup() runs onCreate, so views and windows created from then on
        // resolve their attributes against an AppCompat theme.
        val host = controller.get().apply { setTheme(R.style.Theme_AppCompat_Light_NoActionBar) }
        // setup() takes the host through create, start, resume and visible before the fragment is
        // added.
        controller.setup()
        val fragment = ChatRoom2Fragment()
        // The argument bundle carries the room and a key built from the channel name: a room on
        // channel "ch42" gets "key-ch42".
        fragment.arguments = ChatRoomStartParams(room, "key-${room.channelName}").toBundleWithPrefix()
        // Replaced before the fragment is added, so when the fragment asks its component manager
        // for a component, it gets the proxy from component() and not a real Hilt graph.
        fragment.componentManager = object : FragmentComponentManager(fragment) {
            override fun generatedComponent(): Any = component(fragment)
        }
        // One rooms repository and one account repository are shared by both view models built
        // below.
        val rooms = ChatRoomRepositoryImpl(api<FeedbackApi>(), api<RtcApi>(), LogManager.logger)
        val account = UserAccountRepositoryImpl(api<LoginApi>(), Session, LogManager.logger)
        // An in-memory database lives only as long as this test. Main-thread queries are allowed
        // because the gift repository's work runs on Robolectric's main thread.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDataBase::class.java).allowMainThreadQueries().build()
        // Built once, outside the callback. Every fragment the callback sees therefore gets this
        // same instance, and the test keeps a direct handle on the model the screen uses.
        val roomVm = ChatRoom2ViewModel(
            account,
            RelationShipRepositoryImpl(api<FriendApi>(), LogManager.logger),
            SettingRepositoryImpl(api<FeedbackApi>(), LogManager.logger),
            rooms,
            GiftRepositoryImpl(GiftFileManager(db.getGiftDao(), api<RtcApi>(), LogManager.logger), api<RtcApi>(), LogManager.logger),
            AppStatisticsImpl(),
        )
        // The false flag limits the callback to fragments added straight to this activity's
        // manager; child fragments do not trigger it. The callback fires once the fragment's
        // create step has run, before its view is made.
        host.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: android.os.Bundle?) {
                // The placeholder model's SavedStateHandle is seeded from the fragment's own
                // arguments, so it reads the same start params bundle the fragment got.
                put(f, ChatRoom2PlaceHolderVM::class.java, ChatRoom2PlaceHolderVM(SavedStateHandle.createHandle(null, f.arguments), rooms, account))
                put(f, ChatRoom2ViewModel::class.java, roomVm)
            }
        }, false)
        // commitNow adds the fragment synchronously, so the fragment exists in the content
        // container before the short idle below.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        // Recorded only after the fragment is in place; a failure in the steps above leaves no
        // model for closeRooms to dismiss.
        models += roomVm
        return host to roomVm
    }

    /**
     * The getter's declared type is wider, hence the unchecked cast. Each call reads the flow's
     * current value afresh, so the conditions passed to until see every update.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun ChatRoom2ViewModel.state() = (getRoomStateFlow() as StateFlow<ChatRoom2UiState>).value

    /**
     * Same cast-and-read pattern as state(): a snapshot of the seat list at the moment of the
     * call, 8 entries once a room is loaded.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun ChatRoom2ViewModel.seats() = (getMemberListFlow() as StateFlow<List<ChatRoom2Mic>>).value

    /** The logged-in user creates a multi-mic room through the app's API. */
    protected fun createRoom(micMode: String = "apply"): XChannelRoom = runBlocking {
        // nanoTime makes every room's channel name unique, for example "ch1234567", so rooms
        // created by earlier tests against the same backend do not collide.
        val channel = "ch${System.nanoTime()}"
        // The save call's result is not checked. If the room was not saved, the cast to
        // ApiResult.Success below throws ClassCastException, or room!! throws
        // NullPointerException.
        api<ChatRoomApi>().saveChannelName("夜谈", channel, "multi", micMode).execute()
        (api<ChatRoomApi>().channelInfo(channel).execute() as ApiResult.Success).data.data.room!!
    }

    /**
     * Snapshot of the pop-up state: alerts, the mic-queue pop and the gift panel's target uid.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun ChatRoom2ViewModel.pops() = (getAlertStateFlow() as StateFlow<ChatRoom2PopUiState>).value

    /**
     * Snapshot of the mic queue, the users who asked for a seat and are not yet seated.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun ChatRoom2ViewModel.queue() = (getMicUsersFlow() as StateFlow<List<RtcMicQueueUser>>).value

    /**
     * Depth first, each view before its children: a group holding two text views gives [group,
     * first text, second text]. A view that is not a ViewGroup gives just itself.
     */
    protected fun View.views(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).views() } } ?: emptyList())

    /**
     * The 300 ms sleep passes real wall-clock time between taps, which the looper's clock does not
     * advance. The config lookup throws if the node has no OnClick action, and the idle(500)
     * afterwards lets the tap's effects run.
     */
    protected fun tap(node: SemanticsNode) {
        Thread.sleep(300)
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle(500)
    }

    /** Taps the clickable node right above the label [text] (StubBackendTest.above). */
    protected fun tapAbove(activity: Activity, text: String) = tap(above(activity, text))

    /** The host makes a room; the guest logs in, starts its RTC and opens and joins that room. */
    protected fun guestJoins(hostPhone: String, guestPhone: String): GuestInRoom {
        // The host logs in first, so createRoom makes the room under the host's account.
        val host = login(hostPhone)
        val hostRoom = createRoom()
        // Logging the guest in last makes the guest the session's current user, and the RTC start
        // below runs with the guest's account.
        val guest = login(guestPhone)
        RtcInitWithAccount.init()
        val (activity, vm) = openRoom(hostRoom)
        // Returns only once the room view model reports it has joined; tests built on this start
        // from a guest already in the room.
        until("joined") { vm.state().roomJoined }
        return GuestInRoom(host, guest, hostRoom, activity, vm)
    }

    /**
     * Tests destructure it by position (host, guest, room, activity, vm) and put underscores in
     * place of the parts they do not use.
     */
    protected data class GuestInRoom(val host: AppUser, val guest: AppUser, val room: XChannelRoom, val activity: FragmentActivity, val vm: ChatRoom2ViewModel)

    /**
     * Leaves the host on the room screen as its owner, with the guest already in the mic queue;
     * the room uses the default "apply" mode.
     */
    protected fun hostRoomWithQueuedGuest(): Triple<AppUser, AppUser, ChatRoom2ViewModel> {
        val host = login("13800000351")
        val hostRoom = createRoom()
        val guest = login("13800000352")
        /**
         * Runs while the guest is the current session, so the request for seat position "1" is
         * made in the guest's name.
         */
        runBlocking { api<AppRtcApiService>().reqMicByPos(hostRoom.channelId!!, "1", hostRoom.channelId!!, null).execute() }
        /**
         * Switches the session back to the host without another login, so the room opens as the
         * host's own room and sees the guest's request.
         */
        Session.dispatchEvent(ProfileState.LoggedIn(host), "test")
        val (_, vm) = openRoom(hostRoom)
        until("guest queued") { vm.queue().any { it.uid == guest.uid } }
        return Triple(host, guest, vm)
    }
}

/**
 * Each test logs in with its own phone numbers and creates its own room, so no test depends on the
 * accounts or rooms of another.
 */
class ChatRoom2Test : ChatRoom2Base() {
    @Test
    fun aGuestOpensTheHostsMultiMicRoomThroughThePlaceholder() {
        // Only the host creates the room; it never opens the screen, so every seat stays empty.
        login("13800000301")
        val hostRoom = createRoom()

        login("13800000302")
        RtcInitWithAccount.init()
        val (activity, vm) = openRoom(hostRoom)

        until("room screen joined") { vm.state().roomJoined }
        assertFalse(activity.isFinishing)
        assertEquals("夜谈", vm.state().roomName)
        assertEquals(hostRoom.uid, vm.state().hostUid)
        assertFalse(vm.state().isSelfRoom)
        // Waits for the seat list, which fills after the join; a freshly created room has 8 seats
        // and none of them is taken.
        until("8 seats") { vm.seats().size == 8 }
        assertTrue(vm.seats().all { it.user == null })
    }

    @Test
    fun aGuestsChatMessageReachesTheHostAndTheList() {
        // The host listens with its own ChatClient instance, separate from the guest's, so the
        // test sees the message arrive from the host's side.
        val host = login("13800000311")
        val hostRoom = createRoom()
        val hostIm = ChatClient()
        val received = ArrayList<ChatMessage>()
        hostIm.chatManager().addMessageListener(MessageListener { received.addAll(it) })
        // The IM user name is "xc" followed by the host's uid; the password argument is only a
        // value for this login.
        hostIm.loginWithToken("xc${host.uid}", "t", null)
        hostIm.chatroomManager().joinChatRoom(hostRoom.easemobRoomId, true, "", null as ValueCallBack<io.agora.chat.ChatRoom>?)

        login("13800000312")
        RtcInitWithAccount.init()
        val (_, vm) = openRoom(hostRoom)
        until("joined") { vm.state().roomJoined }

        vm.handleUserIntent(RoomEvent.SendMessage("你好"))
        until("host got it") { received.isNotEmpty() }
        @Suppress("UNCHECKED_CAST")
        val items = (vm.getMicQueueItemsFlow() as StateFlow<List<RoomItem>>).value
        until("listed") {
            (vm.getMicQueueItemsFlow() as StateFlow<List<RoomItem>>).value.any {
                ((it as? RoomItem.MessageItem)?.message as? ChatMessageContent.TextContent)?.content?.content == "你好"
            }
        }
        assertEquals(RoomItem.NoticeItem, items.first())
    }

    @Test
    fun theOwnerLocksASeatWhichThenRefusesARequestAndUnlocksIt() {
        // The logged-in user both creates and opens the room, so isSelfRoom holds and the
        // owner-only Disband entry is offered.
        login("13800000321")
        val (_, vm) = openRoom(createRoom())
        until("joined") { vm.state().roomJoined }
        assertTrue(vm.state().isSelfRoom)
        assertTrue(MoreOpItem.Disband in vm.state().moreOpList)
        until("8 seats") { vm.seats().size == 8 }

        // Seat index 0, the first seat. RemoveMicSlot on an open seat locks it.
        vm.handleUserIntent(RoomEvent.RemoveMicSlot(0))
        until("seat 1 locked") { vm.seats()[0].isLocked }
        vm.handleUserIntent(RoomEvent.SelectMicSlot(0))
        // There is no change to wait for, so a fixed 500 ms gives a refused request time to fail;
        // the seat stays empty.
        idle(500)
        assertEquals(null, vm.seats()[0].user)

        // ClickMicSlot on the locked seat opens it again, after which the owner's own request
        // takes it.
        vm.handleUserIntent(RoomEvent.ClickMicSlot(0))
        until("seat 1 open") { !vm.seats()[0].isLocked }
        vm.handleUserIntent(RoomEvent.SelectMicSlot(0))
        until("owner on seat 1") { vm.seats()[0].user?.uid == vm.state().currentUid }
    }

    @Test
    fun theOwnerEditsTheAnnouncementFromTheRoom() {
        login("13800000331")
        val (_, vm) = openRoom(createRoom())
        until("joined") { vm.state().roomJoined }
        val state = vm.state()
        // The more menu's 公告 loads the notice and opens the editor with it, as the screen does.
        val notice = runBlocking { vm.loadRoomNotice(state.roomChannelName).getOrThrow() }
        val param = ChatRoom2AnnouncementStartParam(notice, state.roomChannelName, state.roomChannelId)
        val editor = ChatRoom2AnnouncementViewModel(
            SavedStateHandle.createHandle(null, param.toBundleWithPrefix()),
            ChatRoomRepositoryImpl(api<FeedbackApi>(), api<RtcApi>(), LogManager.logger),
        )
        // Spaces around the text are sent as typed; reading the notice back returns "今晚聊星座" with
        // them trimmed.
        editor.save("  今晚聊星座  ", editor.startParam!!.channelName, editor.startParam!!.channelId)
        until("saved") { editor.uiState.value.success }
        assertEquals("今晚聊星座", runBlocking { vm.loadRoomNotice(state.roomChannelName).getOrThrow() })
    }

    /** Rule: the editor (opened as the more menu's 公告 does) keeps at most 100 characters and refuses an empty text (不能为空). */
    @Test
    fun theAnnouncementEditorKeeps100CharactersAndRefusesAnEmptyText() {
        val from = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // start() only records the intent. The controller below is built from that same recorded
        // intent, so the editor activity gets the extras that start() put there.
        ChatRoom2AnnouncementActivity.start(from, ChatRoom2AnnouncementStartParam("旧公告", "ch1", "1"))
        val controller = Robolectric.buildActivity(ChatRoom2AnnouncementActivity::class.java, shadowOf(from).nextStartedActivity).also { opened += it }
        val activity = controller.get().apply { setTheme(R.style.Theme_AppCompat_Light_NoActionBar) }
        // Set before create(), so the activity's component lookups during create reach
        // activityComponent().
        activity.componentManager = object : ActivityComponentManager(activity) { override fun generatedComponent(): Any = activityComponent() }
        controller.create()
        val editor = ChatRoom2AnnouncementViewModel(SavedStateHandle.createHandle(null, activity.intent.extras),
            ChatRoomRepositoryImpl(api<FeedbackApi>(), api<RtcApi>(), LogManager.logger))
        // Placed after create() and before start(), by the same put helper openRoom uses.
        put(activity, ChatRoom2AnnouncementViewModel::class.java, editor)
        controller.start().resume().visible()
        idle()
        // Types by invoking the first editable node's SetText action with the whole text, then
        // idles 100 ms so the counter and the text recompose.
        fun type(text: String) = nodes(activity).first { it.config.contains(SemanticsActions.SetText) }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text)).also { idle(100) }
        // 150 characters typed; the editor keeps 100 of them, so both the counter and the editable
        // text show 100.
        type("星".repeat(150))
        assertTrue("100/100" in texts(activity))
        assertEquals(100, nodes(activity).firstNotNullOf { it.config.getOrNull(SemanticsProperties.EditableText) }.length)
        type("")
        // The field was cleared just before, so saving an empty text must be refused with a toast,
        // without loading and without closing the page.
        click(activity, "保存设置")
        assertTrue(ShadowToast.getLatestToast().view.views().any { (it as? TextView)?.text == "不能为空" })
        assertFalse(editor.uiState.value.loading || activity.isFinishing)
    }

    /** For a guest: the more menu (no owner entries), its report names the host, feedback with three images; a new account is not authenticated. */
    @Test
    fun aGuestReportsTheRoomFromTheMoreMenuAndSendsFeedbackWithImages() {
        // A guest's more menu has exactly these three entries, in this order, with none of the
        // owner's.
        val (host, guest, _, _, vm) = guestJoins("13800000381", "13800000382")
        assertEquals(listOf(MoreOpItem.Report, MoreOpItem.Feedback, MoreOpItem.Exit), vm.state().moreOpList)
        // 上麦 asks for real-name authentication first (user/check_authentication): a new account has none.
        assertFalse(runBlocking { vm.isAuth().getOrThrow() })

        // 举报 from the more menu reports the room's host.
        vm.handleUserIntent(RoomEvent.ReportUser(vm.state().hostUid))
        assertTrue(vm.state().showUserReport)
        assertEquals(host.uid, vm.state().userReportInfo?.uid)
        vm.handleUserIntent(RoomEvent.DismissDialog)

        vm.handleUserIntent(RoomEvent.SetFeedbackVisible(true))
        assertTrue(vm.state().showFeedback)
        // Three temp files of three bytes each, ending in 1, 2 and 3. The feedback's pic_urls
        // joins their uploaded addresses with "|", so it splits into 3 parts.
        val shots = (1..3).map { File.createTempFile("fb$it", ".png").apply { writeBytes(byteArrayOf(1, 2, it.toByte())) } }
        assertTrue(runBlocking { vm.feedback("麦克风没有声音", "其他", shots, emptyList()).getOrThrow() })
        val sent = backend.feedbackList().last()
        // Feedback is sent with fb_type "2", while the reports below use "1".
        assertEquals("2", sent["fb_type"])
        assertEquals(guest.uid, sent["uid"])
        assertEquals(3, sent["pic_urls"]!!.split("|").size)
        vm.handleUserIntent(RoomEvent.DismissDialog)
        assertFalse(vm.state().showFeedback)
    }

    /** 更多 → 举报 with a reason tag and one screenshot from the picker reaches the backend (twice, each with its reason). */
    @Test
    fun aGuestReportsTheHostFromTheMoreMenuWithAPickedScreenshot() {
        val (host, guest, _, activity, _) = guestJoins("13800000415", "13800000416")
        // The picker's read permissions are granted up front, so tapping "+" starts the picker
        // screen instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PermissionConfig.getReadPermissionArray(activity, SelectMimeType.ofImage()))
        // Two rounds with a different reason each. Round i waits for i + 1 stored feedbacks, so
        // round 1 counts its own report on top of round 0's.
        listOf("页面显示", "功能使用").forEachIndexed { i, reason ->
            tap(roundButtons(activity).last())
            tapAbove(activity, "举报")
            click(activity, reason)
            click(activity, "+")
            // The picker (the library's own screen) is started; its user picks one screenshot, answered on the library's result path.
            assertEquals(PictureSelectorSupporterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            val shot = File(activity.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
            // The picker's result is delivered straight to the listener the app registered in
            // SelectorProviders' config, with one local PNG.
            SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { path = Uri.fromFile(shot).toString(); mimeType = "image/png" }))
            // The picked screenshot shows up in the dialog with its "×" remove mark.
            until("shown") { "×" in texts(activity) }
            click(activity, "提交")
            until("sent") { backend.feedbackList().size == i + 1 }
            val sent = backend.feedbackList().last()
            // A report carries fb_type "1", the reporter's uid, the reported host's uid and the
            // chosen reason.
            assertEquals(listOf("1", guest.uid, host.uid, reason), listOf(sent["fb_type"], sent["uid"], sent["uid_to"], sent["short_type"]))
            assertEquals(1, sent["pic_urls"]!!.split("|").size)
            until("closed") { "提交" !in texts(activity) }
        }
    }

    /** Rule: a report without a screenshot or video is refused (请上传现场截图或视频) and nothing is sent. */
    @Test
    fun aReportWithoutAFileIsRefused() {
        val (_, _, _, activity, _) = guestJoins("13800000417", "13800000418")
        // No file is picked before 提交, so the dialog stays open and the backend's feedback list
        // stays empty.
        tap(roundButtons(activity).last())
        tapAbove(activity, "举报")
        click(activity, "功能使用")
        click(activity, "提交")
        assertTrue(ShadowToast.getLatestToast().view.views().any { (it as? TextView)?.text == "请上传现场截图或视频" })
        assertTrue(backend.feedbackList().isEmpty())
        assertTrue("提交" in texts(activity))
    }

    /** A tap on the host's seat opens the card with the host's two photos; a tap on the second opens the viewer on it. */
    @Test
    fun aGuestOpensTheHostsCardFromTheSeatAndAPhotoInTheViewer() {
        // These file URIs point to no files; the test checks which address the viewer opens, not
        // the images.
        val photos = listOf("file:///absent-1.png", "file:///absent-2.png")
        val (host, _, _, activity, _) = guestJoins("13800000419", "13800000420")
        // Added after the join; the card reads the host's profile when it opens, so it sees both
        // photos.
        backend.accounts[host.uid]!!.photos += photos
        // Seats are 54dp wide, turned into pixels: 54 at density 1.0, 108 at 2.0. The topmost
        // clickable node of that width is taken as the host's seat.
        val seat = (54 * activity.resources.displayMetrics.density).toInt()
        tap(nodes(activity).filter { it.config.contains(SemanticsActions.OnClick) && it.size.width == seat }.minBy { it.boundsInRoot.top })
        // Photo thumbnails are clickable 56dp squares. The card is open once exactly two are
        // shown, and the rightmost one is the second photo.
        val side = (56 * activity.resources.displayMetrics.density).toInt()
        until("two photos") { nodes(activity).count { it.config.contains(SemanticsActions.OnClick) && it.size.width == side && it.size.height == side } == 2 }
        tap(nodes(activity).filter { it.config.contains(SemanticsActions.OnClick) && it.size.width == side && it.size.height == side }.maxBy { it.boundsInRoot.left })
        assertTrue(activity.supportFragmentManager.fragments.any { it is AppImageViewerDialogFragment })
        // The viewer's data provider starts on the tapped photo, photos[1].
        assertEquals(photos[1], ((ImageViewerRegistry.dataProvider as SimpleDataProvider).initial() as ImageItem).imageUrl)
    }

    /** For the owner: disbanding (rtc/close_room) closes the room and the page. */
    @Test
    fun theOwnerDisbandsTheRoom() {
        login("13800000391")
        val hostRoom = createRoom()
        val (activity, vm) = openRoom(hostRoom)
        until("joined") { vm.state().roomJoined }
        // For the owner, leaving disbands the room; channelInfo then returns no room for its
        // channel.
        vm.handleUserIntent(RoomEvent.LeaveRoom)
        until("page closed") { activity.isFinishing }
        assertEquals(null, runBlocking { (api<ChatRoomApi>().channelInfo(hostRoom.channelName!!).execute() as ApiResult.Success).data.data.room })
    }

    /** For a guest: the action bar's 小窗 keeps the room in the float window after the page is gone; closing the window leaves. */
    @Test
    fun aGuestKeepsTheRoomInTheFloatWindowAndLeavesFromIt() {
        val (_, _, hostRoom, activity, vm) = guestJoins("13800000392", "13800000393")
        val im = ChatClient.getInstance().chatroomManager()
        // Only the guest is in the IM chat room (the host never opened the page), so the count is
        // 1 once the guest has joined.
        until("in the chat room") { im.getChatRoom(hostRoom.easemobRoomId)?.memberCount == 1 }
        ShadowSettings.setCanDrawOverlays(true)
        // The 小窗 button: the left one of the two round 30dp buttons at the action bar's end (更多 is the right one).
        tap(roundButtons(activity).dropLast(1).last())
        assertTrue(activity.isFinishing)
        assertEquals(hostRoom.channelName, DorvaRelWindowManager.getStartParams()!!.room.channelName)
        // The page is destroyed directly; the float window keeps the room, so the member count
        // stays at 1.
        opened.last().pause().stop().destroy()
        idle(500)
        assertEquals(1, im.getChatRoom(hostRoom.easemobRoomId)?.memberCount)
        // Closing the window leaves the chat room, and the count drops to 0.
        DorvaRelWindowManager.close("test", null)
        until("left the chat room") { im.getChatRoom(hostRoom.easemobRoomId)!!.memberCount == 0 }
    }

    @Test
    fun theOwnerRemovesAQueuedGuest() {
        val (_, guest, vm) = hostRoomWithQueuedGuest()
        // Kicking a user who is still queued takes them off the queue without giving them a seat.
        vm.handleUserIntent(RoomEvent.KickUser(guest.uid!!))
        until("queue empty") { vm.queue().none { it.uid == guest.uid } }
        assertTrue(vm.seats().none { it.user?.uid == guest.uid })
    }

    @Test
    fun theOwnerTakesAQueuedGuestOntoTheMicAndOpensTheSeatedGuestsCard() {
        val (_, guest, vm) = hostRoomWithQueuedGuest()
        // The mic-queue pop's 上麦 on the queued guest.
        vm.handleUserIntent(RoomEvent.ClickMic)
        assertTrue(vm.pops().showMicQueuePopState)
        vm.handleUserIntent(RoomEvent.JoinMicQueue(vm.queue().first(), vm.state().roomChannelId, vm.state().roomChannelName))
        until("guest seated") { vm.seats().any { it.user?.uid == guest.uid } }
        // The owner's seat menu 查看信息 shows the card of the seated user, which loads the profile.
        assertTrue(vm.queue().none { it.uid == guest.uid })
        val seated = vm.seats().first { it.user?.uid == guest.uid }.user!!
        vm.handleUserIntent(RoomEvent.ShowUserCard(UserSummary(seated.uid!!, seated.avatar ?: "", seated.nickname ?: "")))
        assertTrue(vm.state().showUserCard)
        assertEquals(guest.uid, vm.state().userCardInfo?.uid)
        // The card shows the summary built here; the nickname comes from loadUserInfo, read from
        // the backend.
        assertEquals(guest.nickname, runBlocking { vm.loadUserInfo(guest.uid!!).getOrThrow() }.nickname)
        // The card is dismissed and waited on so the test ends with no pop-up open, followed by a
        // short idle.
        vm.handleUserIntent(RoomEvent.DismissDialog)
        until("closed") { !vm.state().showUserCard }
        idle(500)
    }

    /** For a guest: the input bar's 上麦 asks first, then checks real-name authentication (实名认证 until verified); 下麦 leaves the seat. */
    @Test
    fun aGuestGoesOnAndOffTheMicAfterTheRealNameCheck() {
        login("13800000401")
        // A "free" room lets the guest take a seat through its own 上麦, with no owner approval.
        val hostRoom = createRoom("free")
        val guest = login("13800000402")
        RtcInitWithAccount.init()
        // RECORD_AUDIO is granted up front, so the 上麦 flow reaches the real-name check without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val (activity, vm) = openRoom(hostRoom)
        until("上麦 offered") { "上麦" in texts(activity) }
        click(activity, "上麦")
        click(activity, "确认")
        until("asked to verify") { "实名认证" in texts(activity) }
        // Cancelling the verification prompt leaves the guest unseated. The backend then marks the
        // guest as authenticated, and the same steps seat them.
        click(activity, "取消")
        assertTrue(vm.seats().none { it.user?.uid == guest.uid })
        backend.setAuthenticated(guest.uid!!)
        click(activity, "上麦")
        click(activity, "确认")
        until("guest seated") { vm.seats().any { it.user?.uid == guest.uid } && "下麦" in texts(activity) }
        click(activity, "下麦")
        click(activity, "确认")
        until("guest off the mic") { vm.seats().none { it.user?.uid == guest.uid } }
    }

    /** For the owner: a tap on the seated guest opens the user-setting dialog; 禁言 locks the guest's mic (rtc/microphone_lock), 踢下麦 takes the guest off. */
    @Test
    fun theOwnerMutesASeatedGuestAndKicksItFromTheMicThroughTheUserSettingDialog() {
        // Activities are added in the order they open, so the owner's room page is the newest
        // controller.
        val (_, guest, vm) = hostRoomWithQueuedGuest()
        val activity = opened.last().get()
        vm.handleUserIntent(RoomEvent.JoinMicQueue(vm.queue().first(), vm.state().roomChannelId, vm.state().roomChannelName))
        until("guest seated") { vm.seats().any { it.user?.uid == guest.uid } }
        // The clickable node above the guest's nickname is the guest's seat, which opens the
        // owner's user-setting dialog.
        tapAbove(activity, guest.nickname!!)
        click(activity, "禁言")
        // Muting both marks the seat as mute and locks the seated user; the dialog opened again
        // then offers 解除禁言.
        until("mic locked") { vm.seats().first { it.user?.uid == guest.uid }.let { it.isMute && it.user?.isLocked == true } }
        tapAbove(activity, guest.nickname!!)
        assertTrue("解除禁言" in texts(activity))
        click(activity, "踢下麦")
        until("guest off the mic") { vm.seats().none { it.user?.uid == guest.uid } }
    }

    /** The card's 私聊 closes the card and opens the 1:1 chat with that user, through the fragment's ChatPlugin. */
    @Test
    fun aGuestOpensAPrivateChatWithTheHostFromTheCard() {
        val (host, _, _, activity, vm) = guestJoins("13800000363", "13800000364")
        // The card is opened from a summary with an empty avatar, the host's uid and its nickname.
        vm.handleUserIntent(RoomEvent.ShowUserCard(UserSummary(host.uid!!, "", host.nickname ?: "")))
        idle(500)
        click(activity, "私聊")
        assertFalse(vm.state().showUserCard)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Chat1v1Activity::class.java.name, intent.component!!.className)
        // The 1:1 chat page receives its start param under the key derived from the param class,
        // and that param names the host.
        val param = intent.getParcelableExtra<Chat1V1StartParam>(Chat1V1StartParam::class.java.getKeyWithPrefix())!!
        assertEquals(host.uid, param.user.userId)
    }

    @Test
    fun aGuestReportsTheHostFromTheCardWithAScreenshot() {
        val (host, guest, _, _, vm) = guestJoins("13800000361", "13800000362")
        vm.handleUserIntent(RoomEvent.ShowUserCard(UserSummary(host.uid!!, "", host.nickname ?: "")))
        // Asking to report from an open card replaces the card with the report dialog.
        vm.handleUserIntent(RoomEvent.ReportUser(host.uid!!))
        assertTrue(vm.state().showUserReport)
        assertFalse(vm.state().showUserCard)
        val shot = File.createTempFile("shot", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The report is sent straight through the view model with one 3-byte screenshot, after the
        // dialog state has been checked.
        assertTrue(runBlocking { vm.report(host.uid!!, "骂人", "辱骂", listOf(shot), emptyList()).getOrThrow() })
        val sent = backend.feedbackList().last()
        assertEquals("1", sent["fb_type"])
        assertEquals(host.uid, sent["uid_to"])
        assertEquals(guest.uid, sent["uid"])
        assertTrue(sent["pic_urls"]!!.isNotEmpty())
        // An accepted report closes the dialog, as the screen's submit does.
        vm.handleUserIntent(RoomEvent.DismissDialog)
        until("closed") { !vm.state().showUserReport }
        idle(500)
    }
}

/** In a JVM of its own: after the gift panel and its effect, later rooms in the same JVM no longer joined. */
class ChatRoom2GiftTest : ChatRoom2Base() {
    /**
     * Each rose costs 1000 coins, so sending 2 moves 2000 from the guest's balance to the host's
     * earnings.
     */
    @Test
    fun aGuestSendsTheHostAGiftFromThePanelAndItsEffectPlays() {
        val host = login("13800000341")
        val hostRoom = createRoom()
        val guest = login("13800000342")
        // The guest's balance is read before anything is sent, so the deduction below is measured
        // against it.
        val coins = backend.account(guest.uid!!)!!.money
        RtcInitWithAccount.init()
        val (activity, vm) = openRoom(hostRoom)
        until("joined") { vm.state().roomJoined }
        val effects = ArrayList<RtcImGiftContentInfo>()
        // Collected on the main dispatcher, so the gift effects arrive as the looper runs; the job
        // is cancelled at the end of the test.
        val collecting = CoroutineScope(Dispatchers.Main).launch { vm.getMessageFlow().collect { effects.add(it) } }

        // The input bar's gift button opens the panel for the host; the panel loads the gifts from the backend.
        vm.handleUserIntent(RoomEvent.OpenGiftPanel)
        // Opening the panel without choosing a user aims it at the room's host.
        assertEquals(host.uid, vm.pops().showGiftForUid)
        val rose = runBlocking { vm.loadGift().getOrThrow() }.first { it.name == "玫瑰" }
        vm.handleUserIntent(RoomEvent.SendGift(rose, 2, UserSummary(host.uid!!, "", host.nickname ?: "")))

        until("effect queued") { effects.any { it.id == rose.giftId && it.count == 2 } }
        until("panel closed") { vm.pops().showGiftForUid.isEmpty() }
        assertEquals(coins - 2000L, backend.account(guest.uid!!)!!.money)
        assertEquals(2000L, backend.account(host.uid!!)!!.moneyEarn)
        // The effect layer shows the PNG once (an APNG image view over the room).
        until("effect shown") { activity.window.decorView.views().any { (it as? ImageView)?.drawable?.javaClass?.simpleName == "APNGDrawable" } }
        collecting.cancel()
    }

    /** Rule: with too few coins the panel's 赠送 is refused (当前余额不足请充值后尝试), nothing is sent, the panel stays; its 充值 opens the wallet. */
    @Test
    fun aGuestWithTooFewCoinsIsRefusedAndSentToRecharge() {
        val host = login("13800000345")
        val hostRoom = createRoom()
        val guest = login("13800000346")
        // 500 coins is less than the first gift's 1000, so the panel's default choice cannot be
        // paid for.
        backend.account(guest.uid!!)!!.money = 500L
        RtcInitWithAccount.init()
        val (activity, vm) = openRoom(hostRoom)
        until("joined") { vm.state().roomJoined }
        vm.handleUserIntent(RoomEvent.OpenGiftPanel)
        // The panel opens with the first gift (玫瑰, 1000 coins) picked, once the gifts and the balance are loaded.
        until("gifts and balance") { "赠送" in texts(activity) && "--" !in texts(activity) }
        // The refusal leaves both balances and the panel's target as they were; 充值 then starts the
        // web page for the wallet route.
        click(activity, "赠送")
        assertTrue(ShadowToast.getLatestToast().view.views().any { (it as? TextView)?.text == "当前余额不足请充值后尝试" })
        idle(500)
        assertEquals(host.uid, vm.pops().showGiftForUid)
        assertEquals(500L, backend.account(guest.uid!!)!!.money)
        assertEquals(0L, backend.account(host.uid!!)!!.moneyEarn)
        click(activity, "充值")
        assertEquals(Route.Wallet().url, WebViewStartParams.fromBundle(shadowOf(activity).nextStartedActivity.extras).url)
    }
}
