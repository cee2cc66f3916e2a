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
import im.biz.IMBizMessageConverter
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

/** The 1:1 chat page, opened from its intent, with the injection DaggerAppComponent does played by hand. */
class Chat1v1Test : StubBackendTest() {

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Before
    fun startIm() {
        ConfigHolder.setup(NoHooks)
        GsonProvider.init(GsonBuilder().also { ChatManager2.registerTypeAdapters(it) })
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

    /** Builds the view model as DaggerAppComponent's SwitchingProvider case 1 does, over the intent's extras. */
    private fun viewModelFor(activity: Activity): Chat1v1ViewModel {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDataBase::class.java)
            .allowMainThreadQueries().build()
        val logger = LogManager.logger
        return Chat1v1ViewModel(
            SavedStateHandle.createHandle(null, activity.intent.extras),
            UserAccountRepositoryImpl(api<LoginApi>(), Session, logger),
            ChatMessageRepository,
            ChatRepositoryImpl(Session, api<MessageApi>(), logger),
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
        val peerClient = EMClient().apply {
            loginWithToken(ChatManager2.config.getTokenFor(peer.uid!!), peer.token, object : EMCallBack {
                override fun onSuccess() {}
                override fun onError(code: Int, error: String?) = throw AssertionError(error)
            })
        }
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

    @OptIn(ExperimentalComposeUiApi::class)
    private fun nodes(a: Activity): List<SemanticsNode> {
        fun root(v: View): RootForTest? = v as? RootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return root(a.window.decorView)!!.let { it.measureAndLayoutForTest(); all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun texts(a: Activity) = nodes(a).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Taps the innermost clickable node that [at] picks, 500 ms after the last tap (the app's taps share a debounce). */
    private fun tap(a: Activity, at: (SemanticsNode) -> Boolean) {
        idle(500)
        nodes(a).last { it.config.getOrNull(SemanticsActions.OnClick) != null && at(it) }.config[SemanticsActions.OnClick].action!!.invoke()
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
}
