package app.notice

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.binding.core.InjectParams
import app.chat.MessagePresenter
import com.soltevel.component.fragment.BaseFragment
import com.soltevel.mvp.bindPresenter
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.chat2.ImInitializer
import app.chat3.ImUserController
import app.im.config.ChatManager2
import app.json.GsonProvider
import app.network.StubBackendTest
import app.monitor.getKeyWithPrefix
import app.router.Route
import com.google.gson.GsonBuilder
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMStandInServer
import com.soltevel.component.startHost
import com.soltevel.component.webview.WebViewStartParams
import com.soltevel.inapp_notification.InAppNotificationRoot
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.feature.chat.detail.Chat1v1Activity
import com.zalberia.xuance.services.chat.Chat1V1StartParam
import im.biz.IMBizMessageConverter
import im.biz.MessageBody2
import im.biz.UserInfo2
import notification.HomeTabState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** An IM message from another user, while this user is on another page than their chat, shows the in-app banner. */
class InAppBannerTest : StubBackendTest() {

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Before
    fun startIm() {
        GsonProvider.init(GsonBuilder().also { ChatManager2.registerTypeAdapters(it) })
        ImInitializer().initPush(true)
        ImUserController.logout2("test")
        idle()
        EMStandInServer.reset()
    }

    private fun imUser(u: AppUser) = UserInfo2(u.uid, u.nickname, u.avatar, u.sex, u.starName, u.mbti)

    private fun <T> find(v: View, type: Class<T>): T? = when {
        type.isInstance(v) -> type.cast(v)
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), type) }
        else -> null
    }

    class PageFragment : BaseFragment() {
        override fun getLayoutResId() = 0
        override fun getLayoutView(): View = FrameLayout(requireContext())
        override fun onInflated(contentView: View, savedInstanceState: android.os.Bundle?) {}
    }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    @Test
    fun aPeersMessageOnAnotherPageShowsTheBannerAndItsTapOpensTheChat() {
        val peer = login("13900000021")
        val me = login("13900000022")
        ImUserController.login("test")
        idle()
        val peerClient = EMClient().apply {
            loginWithToken(ChatManager2.config.getTokenFor(peer.uid!!), peer.token, object : EMCallBack {
                override fun onSuccess() {}
                override fun onError(code: Int, error: String?) = throw AssertionError(error)
            })
        }
        // A page other than the chat with the banner's presenter, its fields set as the app's injector table
        // (com.zalberia.xuance.app.InjectorMappingImpl, for the H5 match page) sets them.
        val activity = startHost().get()
        val page = PageFragment()
        activity.replaceFragment(page)
        idle()
        MessagePresenter().apply {
            startParams = WebViewStartParams.parseUrl(Route.Match.url).build()
            fragment = page
            this.activity = activity
        }.bindPresenter(page.requireView(), InjectParams(emptyMap()), page.lifecycle)

        peerClient.chatManager().sendMessage(with(IMBizMessageConverter) {
            MessageBody2.TextBody("在吗").createMessage("1", "g", imUser(me), imUser(peer))
                .toEMMessage("1", "g", ChatManager2.config.getTokenFor(me.uid!!))
        })
        idle(100)

        val banner = find(page.requireView(), InAppNotificationRoot::class.java)!!
        val texts = nodes(find(banner, RootForTest::class.java)!!.semanticsOwner.unmergedRootSemanticsNode)
            .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        assertTrue(texts.toString(), texts.containsAll(listOf(peer.nickname, "给你发了消息～")))

        banner.findViewById<View>(HomeTabState.containerId).performClick()
        idle(1000)
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(Chat1v1Activity::class.java.name, chat.component!!.className)
        @Suppress("DEPRECATION")
        val param = chat.getParcelableExtra<Chat1V1StartParam>(Chat1V1StartParam::class.java.getKeyWithPrefix())!!
        assertEquals(peer.uid, param.user.userId)
    }
}
