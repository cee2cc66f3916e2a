package com.zalberia.xuance.feature.chat_room.room2

import account.AccountService
import android.Manifest
import android.app.Activity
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
import io.agora.ValueCallBack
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
import stubs.server.Account

/**
 * The multi-mic room from the program's start (FromStartTest): the device user starts the app from the launcher, logs in
 * by phone, and on home's H5 tab (SOS; the page's side played by [BridgePage]) the page opens a room through the bridge
 * (`openChatRoom`, as its room list does) or creates one (`createChatRoom`); the ChatRoomActivity that starts is opened
 * as the system would, with the app's own Hilt injection, RTC and IM. Other users (a host, other guests) are [Other]s,
 * other devices: a backend account called over HTTP with its own token, an IM client of its own (`ChatClient()`) and an
 * RTC engine of its own in the room's channel. Subclasses run in their own JVM (pom: own-process).
 *
 * - [other] a user played by the test: [Other.createRoom], [Other.enter], [Other.leave], [Other.call] (the backend as it);
 * - [openAsGuest] logs the device user in and opens a given room; [openOwnRoom] logs in and creates and opens one's own;
 * - [InRoom]: the opened room: its activity, view model and states, its texts and taps (StubBackendTest's
 *   nodes/texts/click).
 */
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
            im.loginWithToken("xc$uid", account.token, null)
            imRoom = room.get("easemob_room_id").asString
            im.chatroomManager().joinChatRoom(imRoom, true, "", null as ValueCallBack<ChatRoom>?)
            engine = RtcEngine.create(RtcEngineConfig().apply {
                mContext = RuntimeEnvironment.getApplication()
                mEventHandler = object : IRtcEngineEventHandler() {}
            }).apply { joinChannel("t", room.get("channel_name").asString, null, uid.toInt()) }
            call("rtc/join_success", "channel_id" to room.get("channel_id").asString)
            idle()
        }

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

    /** Home's SOS tab, an H5 page, loaded. */
    private fun h5Page(home: Activity): BridgePage {
        val host = (home as HomeActivity).currentFragment as HomeHostFragment
        host.setTab("test", HomeTab.SOS, null)
        idle()
        return BridgePage((host.getFragment(1) as WebViewFragment).webView).apply { loaded("https://h5.test/") }
    }

    /** The room screen the app started, open and (when [joined]) joined (a guest's room fragment comes once the room is fetched). */
    private fun opened(joined: Boolean = true): InRoom {
        val intent = nextStarted()
        check(intent.component!!.className == ChatRoomActivity::class.java.name) { "started ${intent.component}" }
        return InRoom(open(intent) as FragmentActivity).also { r -> if (joined) until("joined", 20_000) { r.activity.supportFragmentManager.fragments.any { it is ChatRoom2Fragment } && r.state().roomJoined } }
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

        /** Taps the node showing [text]. */
        fun click(text: String) = click(activity, text)

        /** Waits (clock running) until [cond] holds. */
        fun until(what: String, cond: () -> Boolean) = until(what, 20_000, 17, cond)
    }
}
