package app.rtc

import android.os.Looper
import app.api.RtcApi
import app.chat.content.GiftContent
import app.chat.content.MikeQueueContent
import app.chat.content.RtcImGiftContentInfo
import app.chat.content.TextContent
import app.chat.content.createMessage
import app.chatroom.ChatRoomApi
import app.chatroom.rtc.RtcEngine2
import app.chatroom.rtc.RtcEngineError
import app.chatroom.rtc.RtcInit
import app.chatroom.rtc.RtcMode
import app.chatroom.rtc.RtcParams
import app.init.InitRtcRunnable
import app.init.PreferenceStore
import app.init.RtcInitWithAccount
import app.json.GsonProvider
import app.network.StubBackendTest
import app.network2.ApiClient
import app.result.ApiResult
import app.rtc.micqueue.MicState
import app.rtc.micqueue.MicType
import app.rtc.micqueue.RtcMultiMicQueue
import app.rtc.room.ImGroupEvent
import app.rtc.room.RoomInfo
import app.rtc.room.RoomLeaveType
import app.thirdparty.AppNetworkConfig
import app.user2.ChatMessageContent
import app.user2.ChatStatus
import app.user2.UserProfile
import callbacks.ServiceLocator
import com.google.gson.GsonBuilder
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.model.room.XChannelRoom
import io.agora.CallBack
import io.agora.MessageListener
import io.agora.ValueCallBack
import io.agora.chat.ChatClient
import io.agora.chat.ChatMessage
import io.agora.chat.ChatRoom
import io.agora.chat.ChatStandInServer
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The voice-room engine (RtcEngine2: backend, RTC stand-in, chat-room IM stand-in). This device is the guest; the host
 * is a second account whose IM side is a second stand-in ChatClient.
 */
class VoiceRoomTest : StubBackendTest() {
    /**
     * Every engine started by guestJoins is kept here so leaveRooms can destroy it even when a
     * test fails midway.
     */
    private val engines = ArrayList<RtcEngine2>()

    /**
     * Advances the main looper by a fixed step, 10 ms by default.
     */
    private fun idle(ms: Long = 10) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Narrows the base class helper to a 10-second timeout.
     */
    private fun until(what: String, cond: () -> Boolean) = until(what, 10_000, cond = cond)

    /** Runs a suspend call on the main dispatcher while the test thread keeps the looper going. */
    private fun <T> call(block: suspend () -> T): T {
        // The coroutine runs on Dispatchers.Main, which only makes progress while the looper is
        // idled. Polling with until keeps it moving; awaiting before completion would block the
        // looper's own thread and never finish.
        val d = CoroutineScope(Dispatchers.Main).async { block() }
        until("call") { d.isCompleted }
        // By now d is complete, so await returns at once or rethrows the call's exception.
        return runBlocking { d.await() }
    }

    @Before
    fun startRtc() {
        // Registers the RTC Gson adapters on the shared provider before any engine is built.
        GsonProvider.init(GsonBuilder().also { RtcInit.registerGsonAdapters(it) })
        ApiClient.init(AppNetworkConfig())
        PreferenceStore().handle(ServiceLocator)
        InitRtcRunnable().run()
        RtcInit.logout("test")
        until("im logout") { RtcInit.imManager.state == app.chatroom.rtc.ImLoginState.LoggedOut }
        ChatStandInServer.reset()
    }

    @After
    fun leaveRooms() {
        // Exit destroys each engine, and the idle lets the work posted by the destroy run before
        // the next test.
        engines.forEach { it.destroy(RoomLeaveType.Exit) }
        idle()
    }

    /**
     * Holds what a test needs about the host: its account, the room as the API reports it, its IM
     * client, and every message that client receives.
     */
    private class Host(val user: AppUser, val room: XChannelRoom, val im: ChatClient, val received: MutableList<ChatMessage>)

    /** The host creates a room through the app's API, and its IM client sits in the room's chat room. */
    private fun hostRoom(upMicLimit: String = "apply", roomType: String = "1v1"): Host {
        val host = login("13800000101")
        /**
         * nanoTime makes the channel name unique on each call, so rooms from earlier tests do not
         * collide.
         */
        val channel = "ch${System.nanoTime()}"
        call { api<ChatRoomApi>().saveChannelName("夜谈", channel, roomType, upMicLimit).execute() }
        /**
         * room() fetches again on each call. It is called once for the chat room id and again,
         * after the IM join, for the returned room.
         */
        fun room() = (call { api<ChatRoomApi>().channelInfo(channel).execute() } as ApiResult.Success).data.data.room!!
        val im = ChatClient()
        val received = ArrayList<ChatMessage>()
        /**
         * Appends every batch the host's client receives, so tests can poll received.
         */
        im.chatManager().addMessageListener(MessageListener { received.addAll(it) })
        /**
         * The host's IM login uses its uid with an xc prefix.
         */
        im.loginWithToken("xc${host.uid}", "t", null)
        im.chatroomManager().joinChatRoom(room().easemobRoomId, true, "", null as ValueCallBack<ChatRoom>?)
        // the room as the list answers it with its host in
        return Host(host, room(), im, received)
    }

    /**
     * Builds engine parameters from the room. Null fields become empty strings or 0, a non-numeric
     * host uid becomes 0, and the user joins with MicType.Normal.
     */
    private fun params(room: XChannelRoom, me: AppUser, mode: RtcMode) = RtcParams(
        RoomInfo(room.channelId.orEmpty(), room.channelName.orEmpty(), room.nameCn.orEmpty(), room.easemobRoomId.orEmpty(),
            room.uid?.toIntOrNull() ?: 0, room.userCount ?: 0),
        UserProfile(me.avatar, me.nickname, me.uid, MicType.Normal, null, null),
        mode, true,
    )

    /** The guest logs in (the IM login follows the account, as at start) and joins as ChatRoomInitPresenter does. */
    private fun guestJoins(host: Host, mode: RtcMode = RtcMode.Mic1V1): Pair<AppUser, RtcEngine2> {
        val guest = login("13800000202")
        // Runs after login so the IM login uses the guest's account.
        RtcInitWithAccount.init()
        val engine = RtcEngine2(params(host.room, guest, mode)).also { it.start() }
        engines += engine
        // Joined means the room controller's last replayed state is Ok and the IM controller's
        // last status is OkState.
        until("joined") {
            engine.roomController.observeState().replayCacheOk() && engine.imController.state.replayLast() == ChatStatus.OkState
        }
        return guest to engine
    }

    /**
     * Both helpers cast to SharedFlow and read the last replayed value as the current state, or
     * null if nothing has been emitted.
     */
    private fun kotlinx.coroutines.flow.Flow<RtcEngineError>.replayCacheOk() =
        (this as kotlinx.coroutines.flow.SharedFlow<RtcEngineError>).replayCache.lastOrNull() == RtcEngineError.Ok

    private fun <T> kotlinx.coroutines.flow.Flow<T>.replayLast(): T? = (this as kotlinx.coroutines.flow.SharedFlow<T>).replayCache.lastOrNull()

    @Test
    fun joiningARoomReportsTheJoinedStateAndTheMemberCount() {
        val host = hostRoom()
        // the count call is answered once the server has the guest in the room, which races it otherwise
        val answerCount = backend.hold("rtc/member_cnt")
        val (guest, engine) = guestJoins(host)
        // Reads the stub's rooms under the backend's own lock.
        until("server has the guest") { synchronized(backend) { backend.rooms.values.any { guest.uid in it.present } } }
        answerCount()
        val events = { (engine.roomController.observeEvents() as kotlinx.coroutines.flow.SharedFlow<ImGroupEvent>).replayCache
            .filterIsInstance<ImGroupEvent.MemberChangedEvent>() }
        // Waits for the member-changed event whose participant marks the API count. The engine and
        // the chat room must then both count 2, the host and the guest.
        until("api count") { events().any { it.participant == "init api member cnt" } }
        assertEquals(2, events().last().memberCount)
        assertEquals(2, ChatClient.getInstance().chatroomManager().getChatRoom(host.room.easemobRoomId)!!.memberCount)
    }

    @Test
    fun aRoomMessageFromOneUserReachesTheOthersMessageFlow() {
        val host = hostRoom()
        val (guest, engine) = guestJoins(host)
        // the host's message, built as the app builds it
        val hostParams = params(host.room, host.user, RtcMode.Mic1V1)
        // The host's client sends a text built with the host's params, with its uid as an
        // attribute.
        host.im.chatManager().sendMessage(TextContent("欢迎").createMessage(hostParams, mapOf("uid" to host.user.uid!!)))
        until("host message") { engine.imController.messageList.any { (it as? ChatMessageContent.TextContent)?.content?.content == "欢迎" } }
        val fromHost = engine.imController.messageList.filterIsInstance<ChatMessageContent.TextContent>().last()
        assertEquals(host.user.uid, fromHost.user?.uid)
        // and the guest's reply reaches the host
        engine.imController.sendMessage2(TextContent("你好"), false)
        // Converts each raw message the host received and matches both the text and the guest's
        // uid as sender.
        until("guest message") { host.received.any { ChatMessageContent.createMessage(it).let { c -> c is ChatMessageContent.TextContent && c.content?.content == "你好" && c.user?.uid == guest.uid } } }
    }

    @Test
    fun theHostLetsAQueuedUserOnMicAndTheSeatFillsIn() {
        // With upMicLimit "apply", reqMic leaves the guest waiting in the queue list until the
        // host invites it.
        val host = hostRoom(upMicLimit = "apply", roomType = "talk")
        val (guest, engine) = guestJoins(host, RtcMode.MultiMic)
        val queue = engine.micController as RtcMultiMicQueue
        assertTrue(call { queue.reqMic(null) }.isSuccess)
        val waiting = queue.observeMicUsers() as kotlinx.coroutines.flow.StateFlow
        until("in queue") { waiting.value.any { it.uid == guest.uid } }
        // the host lets the guest on: the backend call, then the queue notice in the room
        val hostUser = login("13800000101")
        val lineId = waiting.value.first { it.uid == guest.uid }.lineId!!
        assertTrue(call { RtcInit.config.micService.inviteToMic(guest.uid!!, lineId, host.room.channelId!!, host.room.channelName!!) }.isSuccess)
        login("13800000202")
        // Sent with the host's multi-mic params and no extra attributes.
        host.im.chatManager().sendMessage(MikeQueueContent(MicType.Normal).createMessage(params(host.room, hostUser, RtcMode.MultiMic), emptyMap()))
        until("invited") { engine.micController.observeMicState().replayLast() is MicState.MicStateReadyOnMic }
        // The guest accepts once ReadyOnMic is reached, then starts recording, and the state is
        // polled until OnMic.
        assertTrue(call { engine.micController.joinOnMic() }.isSuccess)
        queue.startRecord()
        until("on mic") { engine.micController.observeMicState().replayLast() is MicState.MicStateOnMic }
        // The first filled seat must hold the guest at position 1.
        val seat = (queue.observeMicSlots() as kotlinx.coroutines.flow.StateFlow).value.first { it.user != null }
        assertEquals(guest.uid, seat.user!!.uid)
        assertEquals(1, seat.position)
    }

    @Test
    fun aGiftSentMovesCoinsAndReachesTheRoomsGiftFlow() {
        val host = hostRoom()
        val (guest, engine) = guestJoins(host)
        // Tops up the guest by 5000 before the gift, and the balance is read after the top-up.
        backend.addCoins(guest.uid!!, 5000)
        val before = backend.account(guest.uid!!)!!.money
        val earnBefore = backend.account(host.user.uid!!)!!.moneyEarn
        // Coins move on this API call; the room message sent next carries the gift into the room.
        assertTrue(call { api<RtcApi>().sendGift(guest.uid!!, host.user.uid!!, "2", 1).execute() } is ApiResult.Success)
        val target = UserProfile(host.user.avatar, host.user.nickname, host.user.uid, MicType.Normal, null, null)
        engine.imController.sendMessage2(GiftContent(target, RtcImGiftContentInfo("2", null, 1, null, 200, 200, null, null, "星星", null)), false)
        // By these assertions, gift "2" at count 1 moves exactly 5000 from the guest's balance to
        // the host's earnings.
        assertEquals(before - 5000, backend.account(guest.uid!!)!!.money)
        assertEquals(earnBefore + 5000, backend.account(host.user.uid!!)!!.moneyEarn)
        // The host's client must receive a gift message with id 2 whose target is the host.
        until("gift in the room") {
            host.received.map { ChatMessageContent.createMessage(it) }
                .any { it is ChatMessageContent.GiftContent && it.content?.giftInfo?.id == "2" && it.content.targetInfo?.uid == host.user.uid }
        }
    }
}
