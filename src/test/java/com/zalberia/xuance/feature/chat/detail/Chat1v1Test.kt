package com.zalberia.xuance.feature.chat.detail

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.account.repository.ChatLocalRecordRepositoryImpl
import app.account.repository.ChatRepositoryImpl
import app.account.repository.ConstellationRepositoryImpl
import app.account.repository.RelationShipRepositoryImpl
import app.account.repository.UserAccountRepositoryImpl
import app.annotation.ConfigHolder
import app.api.FriendApi
import app.api.LoginApi
import app.api.MessageApi
import app.api.TopicApi
import app.binding.AppStatisticsImpl
import app.chat2.ImInitializer
import app.config2.GsonAdapterModule
import app.model.FriendType
import app.room.entity.CardType
import app.repository.ChatMessageRepository as ChatApiRepository
import app.chat3.ChatMessageRepository
import app.chat3.ImUserController
import app.im.config.ChatManager2
import app.json.GsonProvider
import app.network.StubBackendTest
import app.viewmodel.ViewModelFactories
import chat.detail.ChatListItem
import chatdetail.Chat1v1Injector
import chatpage.Chat1v1ActivityComponent
import com.google.gson.GsonBuilder
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMStandInServer
import com.soltevel.component.NoHooks
import com.zalberia.xuance.R
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.core.data.db.AppDataBase
import com.zalberia.xuance.core.model.RecoUser
import com.zalberia.xuance.services.chat.Chat1V1StartParam
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponent
import com.zalberia.xuance.design.component.imagepreview.AppImageViewerDialogFragment
import org.robolectric.android.controller.ActivityController
import im.biz.IMBizMessage
import im.biz.IMBizMessageConverter
import im.biz.MessageBody2
import im.biz.UserInfo2
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.text.AnnotatedString
import stubs.server.Message
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.flow.first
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
import org.robolectric.annotation.Config

/** The 1:1 chat page, opened from its intent, with the injection DaggerAppComponent does played by hand. */
@Config(qualifiers = "w360dp-h1000dp")
class Chat1v1Test : StubBackendTest() {

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Before
    fun startIm() {
        ConfigHolder.setup(NoHooks)
        GsonProvider.init(GsonBuilder().also { ChatManager2.registerTypeAdapters(it); GsonAdapterModule().configure(it) })
        ImInitializer().initPush(true)
        ImUserController.logout2("test")
        idle()
        EMStandInServer.reset()
    }

    private val opened = ArrayList<ActivityController<Chat1v1Activity>>()

    /** Closes the pages and lets their last Compose work run (see LoginTestBase.closeScreens). */
    @After
    fun closeScreens() {
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        for (i in 0 until 300) {
            idle(17)
            if (shadowOf(Looper.getMainLooper()).nextScheduledTaskTime == Duration.ZERO) break
        }
    }

    /**
     * The activity component: inject() as DaggerAppComponent.injectChat1v1Activity; view models come from the
     * store (no keys). A proxy, since Hilt's view-model entry point is package-private.
     */
    private fun testComponent(app: android.app.Application): Any = Proxy.newProxyInstance(
        javaClass.classLoader,
        arrayOf(
            GeneratedComponent::class.java, Chat1v1ActivityComponent::class.java, ViewModelFactories.ActivityEntryPoint::class.java,
            Class.forName("dagger.hilt.android.internal.lifecycle.HiltViewModelFactory\$ActivityCreatorEntryPoint")
        )
    ) { proxy, m, args ->
        when (m.name) {
            "inject" -> Chat1v1Injector.inject(args[0] as Chat1v1Activity, AppStatisticsImpl())
            "getFactoryBuilder" -> ViewModelFactories.FactoryBuilder(app, emptySet(), null)
            "getViewModelKeys" -> emptySet<String>()
            "getViewModelComponentBuilder" -> null
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args[0]
            else -> "TestComponent"
        }
    }

    /** The app's database, one per test (kept over reopened pages). */
    private val db by lazy {
        Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDataBase::class.java).allowMainThreadQueries().build()
    }

    /** Ids of the messages the page reported read (upload-message-read). */
    private val reportedRead = ArrayList<String>()

    /** Builds the view model as DaggerAppComponent's SwitchingProvider case 1 does, over the intent's extras. */
    private fun viewModelFor(activity: Activity): Chat1v1ViewModel {
        val logger = LogManager.logger
        val chat = ChatRepositoryImpl(Session, api<MessageApi>(), logger)
        return Chat1v1ViewModel(
            SavedStateHandle.createHandle(null, activity.intent.extras),
            UserAccountRepositoryImpl(api<LoginApi>(), Session, logger),
            ChatMessageRepository,
            object : ChatApiRepository by chat {
                override suspend fun reportExposure(message: IMBizMessage) =
                    chat.reportExposure(message).also { reportedRead += message.msgId }
            },
            RelationShipRepositoryImpl(api<FriendApi>(), logger),
            ChatLocalRecordRepositoryImpl(db.getUserTimeRecordDao()),
            ConstellationRepositoryImpl(api<TopicApi>(), logger),
        )
    }

    private fun recoUser(u: AppUser) = RecoUser(
        u.uid, u.avatar, u.nickname, null, u.sex, null, null, null, null, null, u.mbti,
        null, null, null, null, null, null, null, null
    )

    /** Opens the page the way ChatNavigator does and lets it compose. */
    private fun openChat(peer: AppUser): Pair<Chat1v1Activity, Chat1v1ViewModel> {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        Chat1v1Activity.start(Chat1V1StartParam(recoUser(peer), "88%"), from)
        val intent = shadowOf(from).nextStartedActivity
        val controller = Robolectric.buildActivity(Chat1v1Activity::class.java, intent).also { opened += it }
        val activity = controller.get()
        activity.setTheme(R.style.Theme_AppCompat_Light_NoActionBar)
        activity.componentManager = object : ActivityComponentManager(activity) {
            override fun generatedComponent(): Any = testComponent(activity.application)
        }
        controller.create()
        val vm = viewModelFor(activity)
        ViewModelProvider(activity.viewModelStore, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = vm as T
        })[Chat1v1ViewModel::class.java]
        controller.start().resume().visible()
        idle()
        return activity to vm
    }

    private fun messages(vm: Chat1v1ViewModel) = runBlocking {
        vm.list.first().first.filterIsInstance<ChatListItem.MessageItem>().map { it.message }
    }

    @Test
    fun theChatOpensFromItsIntentForThePeer() {
        val peer = login("13900000011")
        login("13900000012")
        val (activity, vm) = openChat(peer)
        assertFalse(activity.isFinishing)
        assertEquals(peer.uid, vm.navParams!!.user.userId)
        assertEquals(peer.nickname, vm.getDisplayName())
        assertEquals("88%", runBlocking { vm.userState.first() }.userMatchInfo)
    }

    @Test
    fun aSentMessageReachesThePeerAndShowsInTheList() {
        val peer = login("13900000013")
        val me = login("13900000014")
        ImUserController.login("test")
        idle()
        val peerClient = peerClient(peer)
        val peerGot = mutableListOf<EMMessage>()
        peerClient.chatManager().addMessageListener { peerGot += it }
        val (_, vm) = openChat(peer)

        vm.sendTextMsg("你好")
        // the HTTP send runs on OkHttp's threads: wait for it, letting the main looper run
        val until = System.currentTimeMillis() + 10_000
        while (peerGot.isEmpty() && System.currentTimeMillis() < until) { Thread.sleep(20); idle(20) }
        idle(500)

        val got = with(IMBizMessageConverter) { peerGot.single().fromEMMessage()!! }
        assertEquals(me.uid, got.senderInfo.uid)
        assertEquals("text:你好", got.body.toString())
        assertEquals("text:你好", messages(vm).first().body.toString())
        assertEquals(me.uid, messages(vm).first().senderInfo.uid)
    }

    /** Runs the main looper (and the clock) until [done] holds: the HTTP calls answer on OkHttp's threads. */
    private fun awaitUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) { Thread.sleep(20); idle(20) }
        assertTrue("timed out", done())
    }

    /** Taps the innermost clickable node that [at] picks. */
    private fun tap(a: Activity, at: (SemanticsNode) -> Boolean) = click(nodes(a).last { it.has(SemanticsActions.OnClick) && at(it) })

    /**
     * Clicks [n] 500 ms after the last tap: the app's taps share one debounce (design.widget.debouncedClickable),
     * which reads the wall clock, so the time passes on both clocks.
     */
    private fun click(n: SemanticsNode) {
        idle(500)
        Thread.sleep(500)
        n.config[SemanticsActions.OnClick].action!!.invoke()
        idle(500)
    }

    private fun SemanticsNode.holds(text: String): Boolean =
        config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } || children.any { it.holds(text) }

    @Test
    fun aPhotoOnTheUserCardOpensTheImageViewer() {
        val peer = login("13900000017")
        backend.accounts[peer.uid]!!.photos += listOf("file:///absent-1.png", "file:///absent-2.png")
        login("13900000018")
        val (activity, vm) = openChat(peer)
        awaitUntil { runBlocking { vm.userState.first() }.let { it.showUserSummaryCard && it.chatUser != null } }
        idle(500)
        assertTrue(texts(activity).contains(peer.nickname))

        val side = (56 * activity.resources.displayMetrics.density).toInt()
        tap(activity) { it.size.width == side && it.size.height == side && !it.holds(peer.nickname!!) }

        assertTrue(activity.supportFragmentManager.fragments.any { it is AppImageViewerDialogFragment })
    }

    /** The peer signs in on its own IM client, as the app's IM login does for this user. */
    private fun peerClient(peer: AppUser) = EMClient().apply {
        loginWithToken(ChatManager2.config.getTokenFor(peer.uid!!), peer.token, object : EMCallBack {
            override fun onSuccess() {}
            override fun onError(code: Int, error: String?) = throw AssertionError(error)
        })
    }

    private fun imUser(u: AppUser) = UserInfo2(u.uid, u.nickname, u.avatar, u.sex, u.starName, u.mbti)

    /** A message in the backend's history, as its msg/send_msg stores one. */
    private fun history(from: AppUser, to: AppUser, text: String, effects: String = "0") =
        Message(backend.nextId(), from.uid!!, to.uid!!, effects, "txt", text, backend.now()).also { synchronized(backend) { backend.messages += it } }

    /** [from]'s app sends [text] to [to]: the backend stores it, then the IM carries it. */
    private fun EMClient.says(from: AppUser, to: AppUser, text: String) {
        val id = history(from, to, text).id.toString()
        val group = listOf(from.uid!!, to.uid!!).sorted().joinToString("_")
        chatManager().sendMessage(with(IMBizMessageConverter) {
            MessageBody2.TextBody(text).createMessage(id, group, imUser(to), imUser(from)).toEMMessage(id, group, ChatManager2.config.getTokenFor(to.uid!!))
        })
    }

    private fun state(vm: Chat1v1ViewModel) = runBlocking { vm.userState.first() }

    private fun dp(a: Activity, v: Int) = (v * a.resources.displayMetrics.density).toInt()

    private fun <T> SemanticsNode.has(key: SemanticsPropertyKey<T>) = config.getOrNull(key) != null

    private fun node(a: Activity, text: String) = nodes(a).single { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    /** Types [text] into the input bar and presses the keyboard's Send. */
    private fun type(a: Activity, text: String) {
        fun field() = nodes(a).single { it.has(SemanticsActions.SetText) }
        field().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle(100)
        field().config[SemanticsActions.OnImeAction].action!!.invoke()
        idle(100)
    }

    private fun inputText(a: Activity) = nodes(a).single { it.has(SemanticsActions.SetText) }.config[SemanticsProperties.EditableText].text

    private fun close(page: ActivityController<Chat1v1Activity>) {
        page.pause().stop().destroy()
        opened -= page
        idle(100)
    }

    @Test
    fun theSendLimitShowsUntilThePeerReplies() {
        val peer = login("13900000031")
        val me = login("13900000032")
        ImUserController.login("test")
        idle()
        val peerClient = peerClient(peer)
        history(me, peer, "你好")
        val (activity, _) = openChat(peer)
        val hint = "对方回复之前，可发送3条消息"
        awaitUntil { texts(activity).contains(hint) }

        peerClient.says(peer, me, "在的")
        awaitUntil { texts(activity).contains("在的") }
        assertFalse(texts(activity).contains(hint))
    }

    @Test
    fun blankTextIsNotSentAndTextGoesOutTrimmed() {
        val peer = login("13900000033")
        login("13900000034")
        ImUserController.login("test")
        idle()
        val (activity, vm) = openChat(peer)
        awaitUntil { !state(vm).isRefresh }

        type(activity, "   ")
        type(activity, "  你好 ")
        awaitUntil { backend.messages.isNotEmpty() }
        idle(500)
        assertEquals(listOf("你好"), backend.messages.map { it.content })
        assertEquals("", inputText(activity))
    }

    @Test
    fun myMessagesSitOnTheRightAndThePeersOnTheLeft() {
        val peer = login("13900000035")
        val me = login("13900000036")
        history(peer, me, "你好呀")
        history(me, peer, "你好")
        val (activity, _) = openChat(peer)
        awaitUntil { texts(activity).containsAll(listOf("你好呀", "你好")) }

        val middle = activity.window.decorView.width / 2
        assertTrue(node(activity, "你好").boundsInRoot.left > middle)
        assertTrue(node(activity, "你好呀").boundsInRoot.right < middle)
    }

    @Test
    fun readReceiptsGoOnlyForThePeersMessages() {
        val peer = login("13900000037")
        val me = login("13900000038")
        val theirs = history(peer, me, "在吗")
        val mine = history(me, peer, "在")
        val (activity, _) = openChat(peer)
        awaitUntil { texts(activity).contains("在") }

        // both bubbles are exposed in one pass; only the peer's is reported
        awaitUntil { reportedRead.isNotEmpty() }
        assertEquals(listOf(theirs.id.toString()), reportedRead)
        assertTrue(theirs.read)
        assertFalse(mine.read)
    }

    @Test
    fun followingBackAFanMakesAFriendAndLiftsTheSendLimit() {
        val peer = login("13900000039")
        val me = login("13900000040")
        backend.follows += peer.uid!! to me.uid!!
        history(me, peer, "你好")
        val (activity, vm) = openChat(peer)
        awaitUntil { texts(activity).contains("回关") }
        assertTrue(texts(activity).any { it.startsWith("对方回复之前") })

        tap(activity) { it.holds("回关") }
        awaitUntil { state(vm).relationShip == FriendType.Friend }
        idle(100)
        assertTrue((me.uid!! to peer.uid!!) in backend.follows)
        assertFalse(texts(activity).contains("回关"))
        assertFalse(texts(activity).any { it.startsWith("对方回复之前") })
    }

    @Test
    fun blockingThePeerFromTheMenuClosesThePage() {
        val peer = login("13900000041")
        val me = login("13900000042")
        val (activity, vm) = openChat(peer)
        awaitUntil { !state(vm).isRefresh }
        val icon = dp(activity, 24)
        val avatar = nodes(activity).filter { it.has(SemanticsActions.OnClick) && it.size.width == icon }.maxBy { it.boundsInRoot.left }
        click(avatar)

        tap(activity) { it.holds("加入黑名单") }
        awaitUntil { texts(activity).contains("拉黑成功") }
        assertTrue((me.uid!! to peer.uid!!) in backend.blacklist)
        tap(activity) { it.holds("知道了") }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theNewChatEffectShowsOnceWhenTheChatIsMutual() {
        val peer = login("13900000043")
        val me = login("13900000044")
        history(me, peer, "你好")
        history(peer, me, "你好呀")
        ImUserController.login("test")
        idle()
        val peerClient = peerClient(peer)
        fun effectShown(a: Activity) = nodes(a).any { n -> n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains("New chat animation") }

        val (first, _) = openChat(peer)
        awaitUntil { texts(first).contains("你好呀") }
        assertFalse(effectShown(first))
        peerClient.says(peer, me, "在吗")
        awaitUntil { effectShown(first) }
        awaitUntil { backend.animationShown.isNotEmpty() }
        close(opened.single())

        val (second, _) = openChat(peer)
        awaitUntil { texts(second).contains("在吗") }
        peerClient.says(peer, me, "还在吗")
        awaitUntil { texts(second).contains("还在吗") }
        idle(500)
        assertFalse(effectShown(second))
    }

    @Test
    fun aTruthQuestionPickedInItsSheetGoesToThePeer() {
        val peer = login("13900000045")
        val me = login("13900000046")
        ImUserController.login("test")
        idle()
        val peerGot = mutableListOf<EMMessage>()
        peerClient(peer).chatManager().addMessageListener { peerGot += it }
        val (activity, vm) = openChat(peer)
        awaitUntil { state(vm).truthList.isNotEmpty() && !state(vm).isRefresh }
        val bar = dp(activity, 42)
        val truth = nodes(activity).filter { it.has(SemanticsActions.OnClick) && it.size.height == bar }.minBy { it.boundsInRoot.left }
        click(truth)

        val question = state(vm).truthList.first().question!!
        tap(activity) { it.holds(question) }
        awaitUntil { peerGot.isNotEmpty() }
        assertEquals("1", backend.messages.single().effects)
        assertEquals(question, backend.messages.single().content)
        assertEquals(me.uid, backend.messages.single().from)
        assertEquals("truthTopic:$question", with(IMBizMessageConverter) { peerGot.single().fromEMMessage()!! }.body.toString())
    }

    @Test
    fun theTopicStripShowsOnceADayPerPairAndATopicFillsTheInput() {
        val peer = login("13900000047")
        val other = login("13900000048")
        val me = login("13900000049")
        val (activity, vm) = openChat(peer)
        awaitUntil { state(vm).showInspirationTopicScroll && state(vm).inspirationTopicList.isNotEmpty() }
        // shown today for this pair: the page notes it in user_simple_time_record
        awaitUntil { runBlocking { db.getUserTimeRecordDao().findLatestRecord(me.uid!!, peer.uid!!, CardType.InspirationTopic) } != null }
        val topic = state(vm).inspirationTopicList.first().question!!
        awaitUntil { texts(activity).contains(topic) }
        tap(activity) { it.holds(topic) }
        assertEquals(topic, inputText(activity))
        close(opened.single())

        val (_, again) = openChat(peer)
        awaitUntil { !state(again).isRefresh && !state(again).isInspirationTopicRefresh }
        idle(500)
        assertFalse(state(again).showInspirationTopicScroll)
        close(opened.single())

        val (_, another) = openChat(other)
        awaitUntil { state(another).showInspirationTopicScroll }
    }
}
