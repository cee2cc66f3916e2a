package com.zalberia.xuance.feature.chat.detail

import android.os.Looper
import android.webkit.WebViewClient
import account.AccountComponent
import app.chat2.ImInitializer
import app.chat3.ImUserController
import app.home.tabs2.HomeTab
import app.im.config.ChatManager2
import app.monitor.getKeyWithPrefix
import app.network.StubBackendTest
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMStandInServer
import com.soltevel.component.webview.WebViewFragment
import com.zalberia.xuance.R
import com.zalberia.xuance.feature.home.main.HomeActivity
import com.zalberia.xuance.feature.home.main.HomeHostFragment
import com.zalberia.xuance.services.chat.Chat1V1StartParam
import com.zalberia.xuance.services.home.HomeStartParams
import im.biz.IMBizMessageConverter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLEncoder
import java.time.Duration

/** The chat bridges as an H5 tab page of the running home calls them (the page's side played here). */
class ChatBridgesTest : StubBackendTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Before
    fun consent() {
        consentedHome()
    }

    /** Home on its 我的 tab, that page loaded. */
    private fun minePage(): Pair<HomeActivity, WebViewFragment> {
        val home = Robolectric.buildActivity(
            HomeActivity::class.java,
            HomeActivity.buildIntentFromContext(app, HomeStartParams(HomeTab.MineH5, false)),
        ).setup().get()
        idle()
        val page = (home.currentFragment as HomeHostFragment).getFragment(3) as WebViewFragment
        shadowOf(page.webView).webViewClient.onPageFinished(page.webView, "https://h5.test/")
        return home to page
    }

    @Suppress("DEPRECATION")
    private fun WebViewFragment.sends(handler: String, data: String) {
        val client: WebViewClient = shadowOf(webView).webViewClient
        val json = """[{"handlerName":"$handler","data":${org.json.JSONObject.quote(data)},"callbackId":"cb_$handler"}]"""
        client.shouldOverrideUrlLoading(webView, "yy://__QUEUE_MESSAGE__/")
        client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + URLEncoder.encode(json, "UTF-8"))
        idle()
    }

    @Test
    fun openChatPageOpensTheChatWithThePeer() {
        AccountComponent.currentUser = login("13800000621")
        val peer = login("13800000622")
        val (home, page) = minePage()

        page.sends("openChatPage", """{"uid":"${peer.uid}","name":"${peer.nickname}","compatibilityScore":"88","fromPage":"h5"}""")

        val chat = shadowOf(home).nextStartedActivity
        assertEquals(Chat1v1Activity::class.java.name, chat.component!!.className)
        @Suppress("DEPRECATION")
        val param = chat.getParcelableExtra<Chat1V1StartParam>(Chat1V1StartParam::class.java.getKeyWithPrefix())!!
        assertEquals(peer.uid, param.user.userId)
    }

    @Test
    fun sendMessageReachesThePeerAndAnswersTheFunction() {
        ImInitializer().initPush(true)
        EMStandInServer.reset()
        val peer = login("13800000623")
        AccountComponent.currentUser = login("13800000624")
        ImUserController.login("test")
        val peerGot = mutableListOf<EMMessage>()
        EMClient().apply {
            loginWithToken(ChatManager2.config.getTokenFor(peer.uid!!), peer.token, object : EMCallBack {
                override fun onSuccess() {}
                override fun onError(code: Int, error: String?) = throw AssertionError(error)
            })
            chatManager().addMessageListener { peerGot += it }
        }
        val (_, page) = minePage()

        page.sends("sendMessage", """{"to_uid":"${peer.uid}","to_nickname":"${peer.nickname}","type":"txt","effects_show":"0","content":"你好"}""")
        repeat(20) { if (peerGot.isEmpty()) { Thread.sleep(50); idle() } }

        assertEquals("text:你好", with(IMBizMessageConverter) { peerGot.single().fromEMMessage()!! }.body.toString())
        val answer = shadowOf(page.webView).lastLoadedUrl
        assertTrue(answer, answer.contains("cb_sendMessage") && answer.contains("errorMsg"))
    }
}
