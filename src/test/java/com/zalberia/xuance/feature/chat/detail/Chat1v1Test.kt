/*
 * Drives the 1:1 chat page the way a user reaches it: the home screen's H5 page calls openChatPage
 * over the bridge, and the chat activity that starts is built and read through its Compose
 * semantics tree. Nodes are found by text, by action or by size in dp. The fixed w360dp-h1000dp
 * screen keeps those sizes and left/right positions predictable. Each test first creates the
 * accounts with login, seeds history or follows in the stub backend, opens the chat, and then
 * waits with until for asynchronous IM and backend work. Results are checked in three places: the
 * view model's list and user state, the texts on screen, and the messages, follows and blacklist
 * that the backend records.
 */
package com.zalberia.xuance.feature.chat.detail

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.chat3.ChatMessageRepository
import app.chat3.ImStartBase
import app.chatpage.ChatLoadSource
import app.im.config.ChatManager2
import app.model.FriendType
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.zalberia.xuance.component.account.model.AppUser
import com.zalberia.xuance.design.component.imagepreview.AppImageViewerDialogFragment
import im.biz.IMBizMessageConverter
import im.biz.MessageBody2
import im.biz.MessageStatus
import im.biz.UserInfo2
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The 1:1 chat page as the program opens it: from the start and the login, an H5 page's openChatPage. */
@Config(qualifiers = "w360dp-h1000dp")
class Chat1v1Test : ImStartBase() {

    /** Home's 我的 page asks for the chat with [peer]; the page opened and its view model. */
    private fun openChat(home: Activity, peer: AppUser): Pair<Chat1v1Activity, Chat1v1ViewModel> {
        // waitMs = 0 because the bridge starts an activity and sends no awaited answer.
        // nextStarted returns that intent, and open builds the activity from it.
        minePage(home).call("openChatPage", """{"uid":"${peer.uid}","name":"${peer.nickname}","compatibilityScore":"88%","fromPage":"h5"}""", waitMs = 0)
        val chat = open(nextStarted()) as Chat1v1Activity
        // The provider returns the view model scoped to the chat activity.
        return chat to ViewModelProvider(chat)[Chat1v1ViewModel::class.java]
    }

    /**
     * Logs in from the app's start first, then opens from that home.
     */
    private fun openChat(mePhone: String, peer: AppUser) = openChat(loginFromStart(mePhone), peer)

    private fun messages(vm: Chat1v1ViewModel) = runBlocking {
        // The first emission of the list flow. Its first component holds the items, and only
        // message items are kept.
        vm.list.first().first.filterIsInstance<chat.detail.ChatListItem.MessageItem>().map { it.message }
    }

    /** Taps the innermost clickable node that [at] picks. */
    private fun tap(a: Activity, at: (SemanticsNode) -> Boolean) = click(nodes(a).last { it.has(SemanticsActions.OnClick) && at(it) })

    /**
     * Clicks [n] 500 ms after the last tap: the app's taps share one debounce (design.widget.debouncedClickable),
     * which reads the wall clock, so the time passes on both clocks.
     */
    private fun click(n: SemanticsNode) {
        Thread.sleep(500)
        idle()
        // The node's click action is invoked directly, without touch dispatch.
        n.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * Searches this node and all its descendants for exact text.
     */
    private fun SemanticsNode.holds(text: String): Boolean =
        config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } || children.any { it.holds(text) }

    private fun state(vm: Chat1v1ViewModel) = runBlocking { vm.userState.first() }

    /**
     * Converts dp to whole pixels by truncating. At density 2.0, 56 dp gives 112 px.
     */
    private fun dp(a: Activity, v: Int) = (v * a.resources.displayMetrics.density).toInt()

    private fun <T> SemanticsNode.has(key: SemanticsPropertyKey<T>) = config.getOrNull(key) != null

    /**
     * single() fails when the text is on screen zero times or more than once.
     */
    private fun node(a: Activity, text: String) = nodes(a).single { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    /** Types [text] into the input bar and presses the keyboard's Send. */
    private fun send(a: Activity, text: String) {
        // The field is looked up again after each idle, so the action comes from the current tree.
        fun field() = nodes(a).single { it.has(SemanticsActions.SetText) }
        field().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
        // OnImeAction is the keyboard's Send.
        field().config[SemanticsActions.OnImeAction].action!!.invoke()
        idle()
    }

    /**
     * Depth-first, the view followed by all its descendants. Sheets' TextViews are found this way
     * because they live outside the Compose tree.
     */
    private fun views(v: View): List<View> = listOf(v) + (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } }.orEmpty()

    private fun inputText(a: Activity) = nodes(a).single { it.has(SemanticsActions.SetText) }.config[SemanticsProperties.EditableText].text

    /**
     * Converts back to the app's message and returns its body string, for example "text:你好".
     */
    private fun EMMessage.text() = with(IMBizMessageConverter) { fromEMMessage()!! }.body.toString()

    @Test
    fun anH5PageOpensTheChatWithItsHistoryMessagesGoAndComeLiveAndThePeersAreRead() {
        val peer = login("13900000011")
        val me = login("13900000012")
        // The record is kept so its read flag can be checked at the end.
        val theirs = history(peer, me, "你好呀")
        val (chat, vm) = openChat("13900000012", peer)
        val peerClient = peerClient(peer)
        val peerGot = mutableListOf<EMMessage>()
        peerClient.chatManager().addMessageListener { peerGot += it }
        until("history", 10_000) { texts(chat).contains("你好呀") }
        assertEquals(peer.nickname, vm.getDisplayName())
        assertEquals("88%", state(vm).userMatchInfo)

        // Blank input is not sent, and "  你好 " goes out trimmed, so the peer receives exactly two
        // messages.
        send(chat, "   ")
        send(chat, "  你好 ")
        send(chat, "在吗")
        until("sent", 10_000) { peerGot.size == 2 }
        assertEquals(listOf("text:你好", "text:在吗"), peerGot.map { it.text() })
        // The backend also holds the history message, which comes first.
        assertEquals(listOf("你好呀", "你好", "在吗"), backend.messages.filter { it.to == me.uid || it.from == me.uid }.map { it.content })
        assertEquals("", inputText(chat))

        peerClient.says(peer, me, "在的")
        peerClient.says(peer, me, "怎么了")
        until("live", 10_000) { texts(chat).containsAll(listOf("你好", "在吗", "在的", "怎么了")) }
        // My sent message carries my uid as sender.
        assertEquals(me.uid, messages(vm).last { it.body.toString() == "text:你好" }.senderInfo.uid)
        // the peer's messages are reported read, not mine
        until("read", 10_000) { backend.messages.filter { it.from == peer.uid }.all { it.read } }
        assertTrue(theirs.read)
        // None of my messages are marked read.
        assertFalse(backend.messages.any { it.from == me.uid && it.read })
    }

    @Test
    fun scrollingUpToTheOldestMessageLoadsTheEarlierPage() {
        val peer = login("13900000052")
        val me = login("13900000053")
        // 35 messages, but the first page holds 30.
        repeat(35) { history(peer, me, "m$it") }
        val (chat, vm) = openChat("13900000053", peer)
        until("first page", 10_000) { messages(vm).size == 30 && !state(vm).isRefresh }
        // The tallest scrollable node is the message list.
        val list = nodes(chat).filter { it.has(SemanticsActions.ScrollToIndex) }.maxBy { it.size.height }
        // Scrolling to index 30, past the 30 loaded messages, reaches the oldest end and loads the
        // remaining 5.
        list.config[SemanticsActions.ScrollToIndex].action!!.invoke(30)
        until("earlier page", 10_000) { messages(vm).size == 35 }
    }

    @Test
    fun theSendLimitCountsDownUntilThePeerReplies() {
        val peer = login("13900000031")
        val me = login("13900000032")
        // Both openings come from the same home, so the second sees the first's sends.
        val home = loginFromStart("13900000032")
        val (first, vm) = openChat(home, peer)
        until("loaded", 10_000) { !state(vm).isRefresh }
        send(first, "你好")
        send(first, "在吗")
        until("sent", 10_000) { backend.messages.count { it.from == me.uid } == 2 }
        first.finish()
        idle()

        val (chat, _) = openChat(home, peer)
        // After two unanswered messages, the hint says one more may be sent before the peer
        // replies.
        until("hint", 10_000) { texts(chat).contains("对方回复之前，可发送1条消息") }
        send(chat, "在不在")
        until("third", 10_000) { backend.messages.count { it.from == me.uid } == 3 }
        // This fourth message is refused. Half a second later the backend still has three, and the
        // text never shows.
        send(chat, "还在吗")
        Thread.sleep(500)
        idle()
        assertEquals(3, backend.messages.count { it.from == me.uid })
        assertFalse(texts(chat).contains("还在吗"))

        peerClient(peer).says(peer, me, "在的")
        until("reply", 10_000) { texts(chat).contains("在的") }
        // The peer's reply removes the limit hint.
        assertFalse(texts(chat).any { it.startsWith("对方回复之前") })
    }

    @Test
    fun historyReadsOldestFirstAtTodaysTimesWithMyMessagesOnTheRightAndThePeersOnTheLeft() {
        val peer = login("13900000035")
        val me = login("13900000036")
        val earlier = listOf("你好呀", "你好", "在吗")
        history(peer, me, earlier[0])
        history(me, peer, earlier[1])
        history(peer, me, earlier[2])
        val (chat, vm) = openChat("13900000036", peer)
        until("history", 10_000) { texts(chat).containsAll(earlier) }

        val middle = chat.window.decorView.width / 2
        // My message lies right of the window's middle, and the peer's lies left of it.
        assertTrue(node(chat, "你好").boundsInRoot.left > middle)
        assertTrue(node(chat, "你好呀").boundsInRoot.right < middle)
        // Sorting by top gives the sending order, so the oldest message is at the top.
        assertEquals(earlier, earlier.sortedBy { node(chat, it).boundsInRoot.top })
        // a message sent now follows them with no time label between
        send(chat, "好的")
        until("sent", 10_000) { texts(chat).contains("好的") }
        // No timeline item, so no time label, separates the new message from today's history.
        assertTrue(runBlocking { vm.list.first().first }.none { it is chat.detail.ChatListItem.TimelineItem })
    }

    @Test
    fun aPhotoOnTheUserCardOpensTheImageViewer() {
        val peer = login("13900000017")
        // The two photo urls name files that don't exist. Only the tile is needed, not the image.
        backend.accounts[peer.uid]!!.photos += listOf("file:///absent-1.png", "file:///absent-2.png")
        login("13900000018")
        val (chat, vm) = openChat("13900000018", peer)
        until("card", 10_000) { state(vm).let { it.showUserSummaryCard && it.chatUser != null } }
        idle()
        assertTrue(texts(chat).contains(peer.nickname))

        val side = dp(chat, 56)
        // The photo tile is a 56 dp square. Nodes holding the nickname are excluded, so the tap
        // hits a photo and not the card.
        tap(chat) { it.size.width == side && it.size.height == side && !it.holds(peer.nickname!!) }

        assertTrue(chat.supportFragmentManager.fragments.any { it is AppImageViewerDialogFragment })
    }

    @Test
    fun followingBackAFanMakesAFriendAndLiftsTheSendLimit() {
        val peer = login("13900000039")
        val me = login("13900000040")
        // The pair (peer, me) means the peer follows me.
        backend.follows += peer.uid!! to me.uid!!
        history(me, peer, "你好")
        val (chat, vm) = openChat("13900000040", peer)
        until("follow back", 10_000) { texts(chat).contains("回关") }
        assertTrue(texts(chat).any { it.startsWith("对方回复之前") })

        tap(chat) { it.holds("回关") }
        until("friend", 10_000) { state(vm).relationShip == FriendType.Friend }
        idle()
        // Following back adds (me, peer). The button and the limit hint both go.
        assertTrue((me.uid!! to peer.uid!!) in backend.follows)
        assertFalse(texts(chat).contains("回关"))
        assertFalse(texts(chat).any { it.startsWith("对方回复之前") })
    }

    @Test
    fun blockingThePeerFromTheMenuClosesThePage() {
        val peer = login("13900000041")
        val me = login("13900000042")
        val (chat, vm) = openChat("13900000042", peer)
        until("loaded", 10_000) { !state(vm).isRefresh }
        val icon = dp(chat, 24)
        // Among the clickable 24 dp icons, the rightmost is taken as the menu.
        click(nodes(chat).filter { it.has(SemanticsActions.OnClick) && it.size.width == icon }.maxBy { it.boundsInRoot.left })

        tap(chat) { it.holds("加入黑名单") }
        until("blocked", 10_000) { texts(chat).contains("拉黑成功") }
        assertTrue((me.uid!! to peer.uid!!) in backend.blacklist)
        // Confirming the success dialog closes the page.
        tap(chat) { it.holds("知道了") }
        assertTrue(chat.isFinishing)
    }

    @Test
    fun theNewChatEffectShowsOnceWhenTheChatIsMutual() {
        val peer = login("13900000043")
        val me = login("13900000044")
        history(me, peer, "你好")
        history(peer, me, "你好呀")
        // The effect is found by its content description.
        fun effectShown(a: Activity) = nodes(a).any { n -> n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains("New chat animation") }

        val home = loginFromStart("13900000044")
        val (first, _) = openChat(home, peer)
        val peerClient = peerClient(peer)
        until("history", 10_000) { texts(first).contains("你好呀") }
        assertFalse(effectShown(first))
        peerClient.says(peer, me, "在吗")
        until("effect", 10_000) { effectShown(first) }
        // The key joins the two uids after a string sort. For uids "5" and "12" it is "12_5".
        until("reported", 10_000) { listOf(me.uid!!, peer.uid!!).sorted().joinToString("_") in backend.animationShown }
        first.finish()
        idle()

        val (second, _) = openChat(home, peer)
        until("history", 10_000) { texts(second).contains("在吗") }
        peerClient.says(peer, me, "还在吗")
        until("live", 10_000) { texts(second).contains("还在吗") }
        idle()
        // Reopening the same pair does not show the effect again, even for a new live message.
        assertFalse(effectShown(second))
    }

    @Test
    fun aTruthQuestionPickedInItsSheetGoesToThePeer() {
        val peer = login("13900000045")
        val me = login("13900000046")
        val (chat, vm) = openChat("13900000046", peer)
        val peerGot = mutableListOf<EMMessage>()
        peerClient(peer).chatManager().addMessageListener { peerGot += it }
        until("truths", 10_000) { state(vm).truthList.isNotEmpty() && !state(vm).isRefresh }
        val bar = dp(chat, 42)
        // The 42 dp clickable entries are ordered left to right. Index 0 opens the truth sheet,
        // and index 1 opens the topic sheet.
        fun sheet(i: Int) = click(nodes(chat).filter { it.has(SemanticsActions.OnClick) && it.size.height == bar }.sortedBy { it.boundsInRoot.left }[i])
        // an open sheet's title, besides the bar's own
        fun titles(title: String) = views(chat.window.decorView).count { (it as? TextView)?.text?.toString() == title }
        sheet(0)
        assertEquals(2, titles("真心话"))

        val question = state(vm).truthList.first().question!!
        tap(chat) { it.holds(question) }
        until("sent", 10_000) { peerGot.isNotEmpty() }
        val sent = backend.messages.single { it.from == me.uid }
        // The backend stores the question with effects "1", and the peer reads it as a truthTopic
        // body.
        assertEquals("1", sent.effects)
        assertEquals(question, sent.content)
        assertEquals("truthTopic:$question", peerGot.single().text())
        sheet(1)
        assertEquals(2, titles("灵感话题"))
    }

    @Test
    fun theTopicStripShowsOnceADayPerPairAndATopicFillsTheInput() {
        val peer = login("13900000047")
        val other = login("13900000048")
        login("13900000049")
        val home = loginFromStart("13900000049")
        val (chat, vm) = openChat(home, peer)
        until("topics", 10_000) { state(vm).showInspirationTopicScroll && state(vm).inspirationTopicList.isNotEmpty() }
        val topic = state(vm).inspirationTopicList.first().question!!
        until("topic shown", 10_000) { texts(chat).contains(topic) }
        tap(chat) { it.holds(topic) }
        // Tapping a topic puts its question into the input.
        assertEquals(topic, inputText(chat))
        chat.finish()
        idle()

        val (_, again) = openChat(home, peer)
        until("loaded", 10_000) { !state(again).isRefresh && !state(again).isInspirationTopicRefresh }
        idle()
        // Reopening the same pair the same day does not show the strip.
        assertFalse(state(again).showInspirationTopicScroll)

        val (_, another) = openChat(home, other)
        // A different pair still gets its strip.
        until("other's topics", 10_000) { state(another).showInspirationTopicScroll }
    }

    @Test
    fun aTappedXiaomiPushOpensTheChatWithItsSenderAndContentMissingAKeyIsLoggedAsAnError() {
        val peer = login("13900000050")
        val me = login("13900000051")
        history(peer, me, "你好呀")
        loginFromStart("13900000051")
        val app = RuntimeEnvironment.getApplication()
        fun tapped(content: String) = app.sendBroadcast(Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
            .putExtra("key_message", MiPushMessage().apply { this.content = content; isNotified = true }))
        // t and f name the receiver and the sender as "xuance" plus their uid. m is a message id.
        tapped("""{"t":"xuance${me.uid}","f":"xuance${peer.uid}","m":"m1","e":{}}""")
        idle()
        val chat = open(nextStarted()) as Chat1v1Activity
        until("history", 10_000) { texts(chat).contains("你好呀") }
        // Without m, handling fails and is logged as an error under ChatIM.
        tapped("""{"t":"xuance2","f":"xuance1","e":{}}""")
        idle()
        assertTrue(ShadowLog.getLogsForTag("ChatIM").any { it.type == Log.ERROR && it.msg.startsWith("mi push click handle error:") })
    }

    @Test
    fun messagesConvertToTheSdkMessageAndBack() {
        launch()
        val me = UserInfo2("1", "甲", "a.png", "1", "白羊座", "INTJ")
        val peer = UserInfo2("2", "乙", null, "2", null, null)
        val em = with(IMBizMessageConverter) {
            // createMessage takes the target before the sender: here peer is the target and me the
            // sender, which the checks below confirm.
            MessageBody2.TruthTopicBody("最怕什么").createMessage("local", "g1", peer, me).toEMMessage("s9", "g1", "xuance2")
        }
        assertEquals("2", em.ext()["type"])
        // The push extension carries the push title and "sender nickname：content" as the push
        // content.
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
        // The unknown type is kept as "unknown:7".
        assertEquals("unknown:7", em.text())
        assertNull(with(IMBizMessageConverter) { EMMessage.createSendMessage(EMMessage.Type.CUSTOM).also { it.to = "xuance2"; EMClient().chatManager().sendMessage(it) }.fromEMMessage() })
    }

    @Test
    fun historyComesNewestFirstInPagesOfThirtyAndLiveMessagesGoOnTop() = runBlocking {
        val peer = login("13900000003")
        val me = login("13900000004")
        loginFromStart("13900000004")
        val peerClient = peerClient(peer)
        fun peerSends(i: Int) = peerClient.chatManager().sendMessage(with(IMBizMessageConverter) {
            // Each message goes from peer to me and is addressed with my token. The body is "m"
            // plus its index.
            MessageBody2.TextBody("m$i").createMessage("$i", "g", imUser(me), imUser(peer)).toEMMessage("$i", "g", ChatManager2.config.getTokenFor(me.uid!!))
        })
        repeat(35) { peerSends(it) }
        idle()
        val page = ChatMessageRepository.createLoader(imUser(me), imUser(peer), true, null)
        // loadPre returns a Result, and getOrThrow makes a failed load fail the test.
        assertTrue(page.loadPre().getOrThrow())
        var data = page.observeChatPages().first()
        assertEquals(ChatLoadSource.Init, data.source)
        // Newest first, 30 of the 35: m34 down to m5.
        assertEquals((34 downTo 5).map { "text:m$it" }, data.totalList.map { it.body.toString() })

        peerSends(35)
        idle()
        data = page.observeChatPages().first()
        assertEquals(ChatLoadSource.Receive, data.source)
        // The live m35 goes on top, giving 31 items, and it arrives unread as the only new item.
        assertEquals((35 downTo 5).map { "text:m$it" }, data.totalList.map { it.body.toString() })
        assertFalse(data.newList.single().isRead)
        // Releases the loader.
        page.clear()
    }
}
