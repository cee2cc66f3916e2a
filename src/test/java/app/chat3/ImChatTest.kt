package app.chat3

import app.account.repository.ChatRepositoryImpl
import app.api.MessageApi
import app.chat2.ImInitializer
import app.chatpage.ChatLoadSource
import app.im.config.ChatManager2
import app.json.GsonProvider
import app.monitor.EventListener
import app.network.StubBackendTest
import app.repository.AccountRepository
import com.google.gson.GsonBuilder
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMStandInServer
import com.zalberia.xuance.component.account.model.AppUser
import im.biz.IMBizMessage
import im.biz.IMBizMessageConverter
import im.biz.MessageBody2
import im.biz.MessageStatus
import im.biz.UserInfo2
import imsend.IMSendManager
import imsend.SendMsgBridgeReq
import java.time.Duration
import java.lang.reflect.Proxy
import jsbridge.JsCallback
import com.hyphenate.chat.EMConversation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import logging.LogManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** The 1:1 IM: this device is the app (EMClient.getInstance()), the peer a second stand-in client. */
class ImChatTest : StubBackendTest() {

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

    /** The peer signs in on its own client with its account token, as the app's IM login does. */
    private fun peerClient(peer: AppUser): EMClient = EMClient().apply {
        loginWithToken(ChatManager2.config.getTokenFor(peer.uid!!), peer.token, object : EMCallBack {
            override fun onSuccess() {}
            override fun onError(code: Int, error: String?) = throw AssertionError(error)
        })
    }

    private fun appLogin(phone: String): AppUser = login(phone).also {
        ImUserController.login("test")
        idle()
    }

    @Test
    fun twoUsersExchangeAMessage() = runBlocking {
        val peer = login("13900000001")
        val me = appLogin("13900000002")
        assertEquals(LoginState.LoggedInState, ImUserController.state)
        val peerClient = peerClient(peer)
        val peerGot = mutableListOf<EMMessage>()
        peerClient.chatManager().addMessageListener { peerGot += it }

        // the bridge's send: msg/send_msg, then the IM message
        val account = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AccountRepository::class.java)) { _, m, _ ->
            if (m.name == "getCurrentUser") me else throw UnsupportedOperationException(m.name)
        } as AccountRepository
        var answer: String? = null
        val req = SendMsgBridgeReq(peer.uid, null, peer.nickname, null, null, null, "txt", "0", "你好")
        IMSendManager.sendTextMsg(ChatRepositoryImpl(Session, api<MessageApi>(), LogManager.logger), account, req to JsCallback { answer = it })
        // success answers an empty errorMsg (the errorCode's own serializer is registered nowhere yet)
        assertEquals("", com.google.gson.JsonParser.parseString(answer).asJsonObject["errorMsg"].asString)
        val got = with(IMBizMessageConverter) { peerGot.single().fromEMMessage()!! }
        assertEquals(me.uid, got.senderInfo.uid)
        assertEquals("text:你好", got.body.toString())
        assertEquals(backend.messages.single { it.from == me.uid }.id.toString(), got.msgId)

        // the peer answers; the app's message bus hands it on
        val bus = mutableListOf<IMBizMessage>()
        ChatMessageRepository.addListener(object : EventListener<List<IMBizMessage>> {
            override fun onEvent(event: List<IMBizMessage>) { bus += event }
        })
        val reply = with(IMBizMessageConverter) {
            MessageBody2.TextBody("在的").createMessage("1", "g", imUser(me), imUser(peer)).toEMMessage("1", "g", ChatManager2.config.getTokenFor(me.uid!!))
        }
        peerClient.chatManager().sendMessage(reply)
        idle()
        assertEquals("text:在的", bus.single().body.toString())
        assertEquals(peer.uid, bus.single().senderInfo.uid)
        ChatMessageRepository.listeners.clear()
    }

    @Test
    fun messageConvertsToTheSdkMessageAndBack() {
        val me = UserInfo2("1", "甲", "a.png", "1", "白羊座", "INTJ")
        val peer = UserInfo2("2", "乙", null, "2", null, null)
        val em = with(IMBizMessageConverter) {
            MessageBody2.TruthTopicBody("最怕什么").createMessage("local", "g1", peer, me).toEMMessage("s9", "g1", "xuance2")
        }
        assertEquals("2", em.ext()["type"])
        assertEquals("{\"em_push_title\":\"收到了一条新消息\",\"em_push_content\":\"甲：最怕什么\"}", em.ext()["em_apns_ext"])
        val back = with(IMBizMessageConverter) { em.fromEMMessage()!! }
        assertEquals("s9", back.msgId)
        assertEquals("g1", back.groupId)
        assertEquals(me, back.senderInfo)
        assertEquals(peer, back.targetInfo)
        assertEquals("truthTopic:最怕什么", back.body.toString())
        assertEquals(MessageStatus.Sent, back.status)

        // a type this version doesn't know keeps its code; a failed SDK message gives nothing
        em.setAttribute("type", "7")
        assertEquals("unknown:7", with(IMBizMessageConverter) { em.fromEMMessage()!! }.body.toString())
        assertNull(with(IMBizMessageConverter) { EMMessage.createSendMessage(EMMessage.Type.CUSTOM).also { it.to = "xuance2"; EMClient().chatManager().sendMessage(it) }.fromEMMessage() })
    }

    @Test
    fun historyComesNewestFirstInPagesOfThirtyAndLiveMessagesGoOnTop() = runBlocking {
        val peer = login("13900000003")
        val me = appLogin("13900000004")
        val peerClient = peerClient(peer)
        fun peerSends(i: Int) = peerClient.chatManager().sendMessage(with(IMBizMessageConverter) {
            MessageBody2.TextBody("m$i").createMessage("$i", "g", imUser(me), imUser(peer)).toEMMessage("$i", "g", ChatManager2.config.getTokenFor(me.uid!!))
        })
        repeat(35) { peerSends(it) }
        idle()
        val page = ChatMessageRepository.createLoader(imUser(me), imUser(peer), true, null)
        assertTrue(page.loadPre().getOrThrow())
        var data = page.observeChatPages().first()
        assertEquals(ChatLoadSource.Init, data.source)
        assertEquals((34 downTo 5).map { "text:m$it" }, data.totalList.map { it.body.toString() })

        peerSends(35)
        idle()
        data = page.observeChatPages().first()
        assertEquals(ChatLoadSource.Receive, data.source)
        assertEquals((35 downTo 5).map { "text:m$it" }, data.totalList.map { it.body.toString() })
        assertFalse(data.newList.single().isRead)
        page.clear()
    }

    @Test
    fun imLoginGivesUpAfterThreeTriesAndTheSendFails() = runBlocking {
        val peer = login("13900000005")
        val me = login("13900000006")
        EMStandInServer.setToken(ChatManager2.config.getTokenFor(me.uid!!), "another-token")
        ImUserController.login("test")
        idle(900)
        assertEquals(LoginState.LoggingInState, ImUserController.state)
        idle(3000)
        assertEquals(LoginState.LoggedOutState, ImUserController.state)

        val page = ChatMessageRepository.createLoader(imUser(me), imUser(peer), true, null)
        val sent = CoroutineScope(Dispatchers.Main).launch { page.sendGroupMessage("5", "g", MessageBody2.TextBody("hi")) }
        idle()
        assertTrue(page.observeChatPages().first().totalList.single().status == MessageStatus.Pending)
        idle(3500)
        assertTrue(sent.isCompleted)
        assertTrue(page.observeChatPages().first().totalList.single().status is MessageStatus.Failed)
        assertTrue(peerClient(peer).chatManager().getConversation(ChatManager2.config.getTokenFor(me.uid!!), EMConversation.EMConversationType.Chat, false) == null)
        page.clear()
    }
}
