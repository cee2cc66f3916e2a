package com.zalberia.xuance.feature.chat_room.room2

import account.AccountService
import android.Manifest
import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.chatroom2.ChatRoom2Mic
import app.chatroom2.ChatRoom2PopUiState
import app.chatroom2.ChatRoom2UiState
import app.dorvarel.DorvaRelWindowManager
import app.home.tabs2.HomeTab
import app.user.ProfileState
import callbacks.ServiceLocator
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.soltevel.component.webview.WebViewFragment
import com.zalberia.xuance.app.web.BridgePage
import com.zalberia.xuance.feature.chat_room.room.ChatRoomActivity
import com.zalberia.xuance.feature.home.main.HomeActivity
import com.zalberia.xuance.feature.home.main.HomeHostFragment
import com.zalberia.xuance.feature.profile.v3.FromStartTest
import app.chat.content.ChatContent
import app.chat.content.createMessage
import app.chatroom.rtc.RtcInit
import app.chatroom.rtc.RtcMode
import app.chatroom.rtc.RtcParams
import app.rtc.micqueue.MicType
import app.rtc.room.RoomInfo
import app.user2.UserProfile
import com.google.gson.reflect.TypeToken
import io.agora.ValueCallBack
import io.agora.chat.ChatMessage
import io.agora.chat.ChatClient
import io.agora.chat.ChatRoom
import io.agora.chat.ChatStandInServer
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.flow.StateFlow
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.Account

/**
 * The multi-mic room from the program's start (FromStartTest): the device user starts the app from the launcher, logs in
 * by phone, and on home's H5 tab (SOS; the page's side played by [BridgePage]) the page opens a room through the bridge
 * (`openChatRoom`, as its room list does) or creates one (`createChatRoom`); the ChatRoomActivity that starts is opened
 * as the system would, with the app's own Hilt injection, RTC and IM. Other users (a host, other guests) are [Other]s,
 * other devices: a backend account called over HTTP with its own token, an IM client of its own (`ChatClient()`) and an
 * RTC engine of its own in the room's channel. On a phone's screen (360 × 780 dp: the chat list shows more than its
 * first item). Subclasses run in their own JVM (pom: own-process).
 *
 * - [hostInRoom] a host in its room; [other] a user played by the test: [Other.createRoom], [Other.enter],
 *   [Other.leave], [Other.call] (the backend as it), [Other.send] (a room message as its app sends one), what it
 *   [Other.received] and heard ([Other.peers], [Other.muted]);
 * - [openAsGuest] logs the device user in and opens a given room; [openOwnRoom] logs in and creates and opens one's
 *   own; [page] is home's H5 page that did it;
 * - [opened] the room screen the app started last (e.g. again from the float window);
 * - [InRoom]: the opened room: its activity, view model and states, its texts and taps (StubBackendTest's
 *   nodes/texts/click/roundButtons), [InRoom.send] a chat message, [InRoom.goOnMic], the input bar's
 *   [InRoom.micControl] and [InRoom.giftButton], [InRoom.reported] statistics.
 */
@Config(qualifiers = "w360dp-h780dp")
abstract class ChatRoom2StartBase : FromStartTest() {

    @Before
    fun roomIm() {
        ChatStandInServer.reset()
    }

    /** The device user logs out (the room's IM and RTC with it), the float window closes, the other devices go. */
    @After
    fun leaveRooms() {
        others.forEach { it.leave() }
        DorvaRelWindowManager.close("test end", null)
        ServiceLocator.get(AccountService::class.java).dispatchEvent(ProfileState.Empty, "test")
        idle()
    }

    private val others = ArrayList<Other>()

    /** A user on another device: an account of the backend named [nickname]. */
    fun other(nickname: String): Other = Other(synchronized(backend) { backend.newAccount().apply { this.nickname = nickname; isNew = false } }).also { others += it }

    /** A host (房主) on another device that made a room with [micMode] and is in it; the room as the list answers it. */
    fun hostInRoom(micMode: String = "apply"): Pair<Other, JsonObject> = other("房主").let { h -> h to h.createRoom(micMode = micMode).also { h.enter(it) } }

    /** Calls the backend's [path] as the user of [token] (in a header, as the app sends it), answering the envelope's data. */
    fun call(path: String, token: String?, vararg params: Pair<String, Any?>): JsonObject {
        val query = params.filter { it.second != null }.joinToString("&") { (k, v) -> "$k=" + URLEncoder.encode(v.toString(), "UTF-8") }
        val c = URL(backend.baseUrl + path + "?" + query).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        token?.let { c.setRequestProperty("xuance_token", it) }
        val envelope = JsonParser.parseString(c.inputStream.bufferedReader().readText()).asJsonObject
        check(envelope.get("ok").asBoolean) { "$path: ${envelope.get("errorMessage")}" }
        return envelope.get("data")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
    }

    /** The room on [channelName] as the room list answers it (rtc/channel_list). */
    fun room(channelName: String): JsonObject = call("rtc/channel_list", null, "channel_name" to channelName).getAsJsonObject("room")

    inner class Other(val account: Account) {
        val uid get() = account.uid
        val im = ChatClient()
        private var engine: RtcEngine? = null

        private var room: JsonObject? = null

        /** The engines of others in the channel, as this one's RTC hears them come and go. */
        var peers = 0

        /** Others' mute of their mic as this one's RTC hears it, by RTC uid (the app's is the user's uid). */
        val muted = HashMap<Int, Boolean>()

        /** The room messages this one's IM got. */
        val received = ArrayList<ChatMessage>().also { got -> im.chatManager().addMessageListener { got += it } }
        private var imRoom: String? = null

        /** Calls the backend's [path] as this user. */
        fun call(path: String, vararg params: Pair<String, Any?>) = call(path, account.token, *params)

        /** Creates a multi-mic room as the app's create screen does; the room as the room list answers it. */
        fun createRoom(name: String = "夜谈", micMode: String = "apply"): JsonObject {
            val channel = "ch${System.nanoTime()}"
            call("rtc/save_channel_name", "name_cn" to name, "channel_name" to channel, "room_type" to "multi", "up_mic_limit" to micMode)
            return room(channel)
        }

        /** Comes into [room] as the app does: the IM's chat room, the RTC channel, then rtc/join_success. */
        fun enter(room: JsonObject) {
            this.room = room
            im.loginWithToken("xc$uid", account.token, null)
            imRoom = room.get("easemob_room_id").asString
            im.chatroomManager().joinChatRoom(imRoom, true, "", null as ValueCallBack<ChatRoom>?)
            engine = RtcEngine.anotherDevice(RtcEngineConfig().apply {
                mContext = RuntimeEnvironment.getApplication()
                mEventHandler = object : IRtcEngineEventHandler() {
                    override fun onUserJoined(uid: Int, elapsed: Int) { peers++ }
                    override fun onUserOffline(uid: Int, reason: Int) { peers-- }
                    override fun onUserMuteAudio(uid: Int, mute: Boolean) { muted[uid] = mute }
                }
            }).apply { joinChannel("t", room.get("channel_name").asString, null, uid.toInt()) }
            call("rtc/join_success", "channel_id" to room.get("channel_id").asString)
            idle()
        }

        /** Sends [content] to the room's chat as this user's app does (its profile in the message). */
        fun send(content: ChatContent) {
            val r = room!!
            val me = UserProfile(account.avatar, account.nickname, uid, MicType.Normal, "", "")
            val params = RtcParams(RoomInfo(r.get("channel_id").asString, r.get("channel_name").asString, r.get("name_cn").asString,
                r.get("easemob_room_id").asString, r.get("uid").asInt, 0), me, RtcMode.MultiMic, false)
            val gson = RtcInit.config.gson()
            val info: Map<String, String> = gson.fromJson(gson.toJson(me), object : TypeToken<Map<String, String>>() {}.type)
            im.chatManager().sendMessage(content.createMessage(params, info + ("connectTag" to "${MicType.Normal.code}")))
            idle()
        }

        /** This user's line on the mic (rtc/mic_queue_info) of [uid], as the host's mic queue lists it. */
        fun lineOf(uid: String): JsonObject = call("rtc/mic_queue_info", "channel_id" to room!!.get("channel_id").asString)
            .getAsJsonArray("line_list").map { it.asJsonObject }.first { it.get("uid").asString == uid }

        /** Leaves the room's chat room and channel. */
        fun leave() {
            imRoom?.let { im.chatroomManager().leaveChatRoom(it) }
            imRoom = null
            engine?.leaveChannel()
            engine = null
            idle()
        }
    }

    /** An existing user's login from the launcher: home (a new number would go to the welcome pages first). */
    private fun home(phone: String): Activity {
        synchronized(backend) { backend.accountByPhone(phone) ?: backend.newAccount().apply { this.phone = phone; isNew = false } }
        return loginFromStart(phone)
    }

    /** The device user logs in by phone from the launcher, and home's H5 page opens [room] (rtc/channel_list's form); [joined]: waits for the join. */
    fun openAsGuest(phone: String, room: JsonObject, joined: Boolean = true): InRoom {
        val answer = h5Page(home(phone)).call("openChatRoom", JsonObject().apply { add("room", room) }.toString())
        check(answer?.get("success")?.asBoolean == true) { "openChatRoom: $answer" }
        return opened(joined)
    }

    /** The device user logs in by phone from the launcher and creates a room named [name] from home's H5 page. */
    fun openOwnRoom(phone: String, name: String = "夜谈", micMode: String = "apply"): InRoom {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        h5Page(home(phone)).ask("createChatRoom", """{"roomName":"$name","roomType":"talk","micPermission":"$micMode"}""")
        return opened()
    }

    /** Home's H5 page that opened the room; it stays under the room and may go on calling the bridge. */
    lateinit var page: BridgePage

    /** Home's SOS tab, an H5 page, loaded. */
    private fun h5Page(home: Activity): BridgePage {
        val host = (home as HomeActivity).currentFragment as HomeHostFragment
        host.setTab("test", HomeTab.SOS, null)
        idle()
        return BridgePage((host.getFragment(1) as WebViewFragment).webView).apply { loaded("https://h5.test/") }.also { page = it }
    }

    /** The room screen the app started last, opened as the system would, and (when [joined]) joined. */
    fun opened(joined: Boolean = true): InRoom {
        val intent = nextStarted()
        check(intent.component!!.className == ChatRoomActivity::class.java.name) { "started ${intent.component}" }
        return InRoom(open(intent) as FragmentActivity).also { r ->
            if (joined) until("joined", 20_000) { r.activity.supportFragmentManager.fragments.any { it is ChatRoom2Fragment } && r.state().roomJoined }
        }
    }

    /** The room screen: its activity and the view model its screen uses. */
    inner class InRoom(val activity: FragmentActivity) {
        val vm: ChatRoom2ViewModel
            get() = ViewModelProvider(activity.supportFragmentManager.fragments.first { it is ChatRoom2Fragment })[ChatRoom2ViewModel::class.java]

        @Suppress("UNCHECKED_CAST")
        fun state() = (vm.getRoomStateFlow() as StateFlow<ChatRoom2UiState>).value

        @Suppress("UNCHECKED_CAST")
        fun pops() = (vm.getAlertStateFlow() as StateFlow<ChatRoom2PopUiState>).value

        @Suppress("UNCHECKED_CAST")
        fun seats() = (vm.getMemberListFlow() as StateFlow<List<ChatRoom2Mic>>).value

        /** The room as the room list answers it, for [Other.enter]. */
        fun room() = room(state().roomChannelName)

        fun texts() = texts(activity)

        /** The statistics this user's app reported under [key] (login/upload_burying_point), their event data. */
        fun reported(key: String): List<JsonObject> = synchronized(backend) { backend.events.toList() }
            .filter { it["event_key"] == key && it["uid"] == state().currentUid }.map { JsonParser.parseString(it["event_data"]).asJsonObject }

        /** Taps the node showing [text]. */
        fun click(text: String) = click(activity, text)

        /** Taps [node] (as [click], at a finger's pace). */
        fun tap(node: SemanticsNode) {
            Thread.sleep(300)
            node.config[SemanticsActions.OnClick].action!!.invoke()
            idle()
        }

        /** The input bar's round 36dp button left (its mic control, if shown) or right (its gift button) of the text field. */
        private fun inputButton(left: Boolean): SemanticsNode? {
            val side = (36 * activity.resources.displayMetrics.density).toInt()
            val field = nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }.boundsInRoot
            return nodes(activity).firstOrNull {
                it.config.contains(SemanticsActions.OnClick) && it.size.width == side && it.size.height == side &&
                    if (left) it.boundsInRoot.right <= field.left else it.boundsInRoot.left >= field.right
            }
        }

        fun micControl() = inputButton(true)

        fun giftButton() = inputButton(false)!!

        /** The input bar's 上麦 and its 确认, in a room without applying (the record permission given, real-name verified): seated. */
        fun goOnMic() {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
            backend.setAuthenticated(state().currentUid)
            click("上麦")
            click("确认")
            until("seated") { "下麦" in texts() }
        }

        /** Types [text] into the input bar and presses the keyboard's send. */
        fun send(text: String) {
            fun field() = nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            field().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
            idle()
            field().config[SemanticsActions.OnImeAction].action!!.invoke()
            idle()
        }

        /** Waits (clock running) until [cond] holds. */
        fun until(what: String, cond: () -> Boolean) = until(what, 20_000, 17, cond)
    }
}
